/*
 * Holds two kinds of public static data: int index constants and int arrays, all assigned once in
 * the static initializer when the class is first initialized. Each array is an ordered list of int
 * values. Each ATTRS_n_INDEX_i constant holds the number i, a position within ATTRS_n, so
 * ATTRS_n[ATTRS_n_INDEX_i] reaches one entry. Only 30 of the 94 arrays have index constants, and
 * some of those have positions without one. There are no methods, so the only shared state is the
 * array contents, which every reader of the class sees.
 */
package app.res.ids;

/**
 * Styleable attribute sets. Each {@code ATTRS_n_INDEX_i} holds the position {@code i}
 * of an entry within the attribute set {@code ATTRS_n}.
 */
public final class ResourceIds {
    /**
     * Blank final: this field, like every other in the class, gets its only value inside the
     * static block below. Because no field has an initializer expression, none is a compile-time
     * constant. Other classes therefore read the number at run time instead of having it inlined,
     * and these fields cannot serve as switch case labels. Every index value equals the suffix
     * after INDEX, so ATTRS_25_INDEX_12 is 12.
     */
    public static final int ATTRS_25_INDEX_12;
    /**
     * The declarations interleave constants of different arrays. Their order carries no meaning,
     * because the static block alone decides each value. Find a constant by its name, not by the
     * fields next to it.
     */
    public static final int ATTRS_27_INDEX_15;
    /**
     * Equal numbers can name unrelated entries. ATTRS_27_INDEX_15 and ATTRS_51_INDEX_15 are both
     * 15, yet ATTRS_27[15] is 2130969542 and ATTRS_51[15] is 2130969061. Pair a constant only with
     * the array named in it.
     */
    public static final int ATTRS_51_INDEX_15;
    /**
     * ATTRS_84 has 25 entries, and its constants cover every position from 0 through 24.
     * ATTRS_84_INDEX_24 therefore selects the last value.
     */
    public static final int ATTRS_84_INDEX_19;
    /**
     * ATTRS_87 has 62 entries, positions 0 to 61, which makes it the largest array with constants.
     * Its constants cover 0 through 51 and 54 through 61. Positions 52 and 53 have none.
     */
    public static final int ATTRS_87_INDEX_29;
    public static final int ATTRS_25_INDEX_13;
    public static final int ATTRS_27_INDEX_16;
    public static final int ATTRS_51_INDEX_16;
    /**
     * ATTRS_71 holds a single value, so 0 is its only valid position. ATTRS_37, ATTRS_50 and
     * ATTRS_86 are also one-entry arrays, and each has a lone INDEX_0 constant.
     */
    public static final int ATTRS_71_INDEX_0;
    public static final int ATTRS_84_INDEX_20;
    public static final int ATTRS_87_INDEX_30;
    public static final int ATTRS_25_INDEX_14;
    /**
     * ATTRS_51 has 21 entries. Its constants run from 0 through 16 and then jump to 19 and 20, so
     * positions 17 and 18 have no name.
     */
    public static final int ATTRS_51_INDEX_19;
    public static final int ATTRS_84_INDEX_21;
    public static final int ATTRS_87_INDEX_31;
    /**
     * ATTRS_19 has seven entries, and its constants 0 through 6 name every one of them. ATTRS_26
     * also has seven entries, fully covered by its own 0 through 6.
     */
    public static final int ATTRS_19_INDEX_0;
    public static final int ATTRS_25_INDEX_15;
    /**
     * ATTRS_13, ATTRS_28, ATTRS_35, ATTRS_38, ATTRS_56, ATTRS_57, ATTRS_58 and ATTRS_59 each have
     * exactly two entries. Each has constants 0 and 1, which matches its length.
     */
    public static final int ATTRS_28_INDEX_0;
    public static final int ATTRS_51_INDEX_20;
    public static final int ATTRS_84_INDEX_22;
    public static final int ATTRS_87_INDEX_32;
    public static final int ATTRS_19_INDEX_1;
    public static final int ATTRS_25_INDEX_16;
    public static final int ATTRS_28_INDEX_1;
    /**
     * ATTRS_73 has ten entries, all named by constants 0 through 9.
     */
    public static final int ATTRS_73_INDEX_0;
    public static final int ATTRS_84_INDEX_23;
    public static final int ATTRS_87_INDEX_33;
    public static final int ATTRS_19_INDEX_2;
    public static final int ATTRS_25_INDEX_17;
    public static final int ATTRS_73_INDEX_1;
    public static final int ATTRS_84_INDEX_24;
    public static final int ATTRS_87_INDEX_34;
    public static final int ATTRS_19_INDEX_3;
    public static final int ATTRS_25_INDEX_18;
    /**
     * ATTRS_53 has nine entries, but its constants start at 1 and run to 8. Position 0 has no
     * constant.
     */
    public static final int ATTRS_53_INDEX_1;
    public static final int ATTRS_73_INDEX_2;
    public static final int ATTRS_87_INDEX_35;
    public static final int ATTRS_19_INDEX_4;
    public static final int ATTRS_25_INDEX_19;
    public static final int ATTRS_53_INDEX_2;
    public static final int ATTRS_73_INDEX_3;
    /**
     * ATTRS_85 has 16 entries. Its constants cover 0 through 10, plus 12 and 14, so positions 11,
     * 13 and 15 are unnamed. ATTRS_85_INDEX_14 picks 2130969494, the second to last value.
     */
    public static final int ATTRS_85_INDEX_0;
    public static final int ATTRS_87_INDEX_36;
    public static final int ATTRS_19_INDEX_5;
    public static final int ATTRS_25_INDEX_20;
    public static final int ATTRS_53_INDEX_3;
    public static final int ATTRS_73_INDEX_4;
    public static final int ATTRS_85_INDEX_1;
    public static final int ATTRS_87_INDEX_37;
    public static final int ATTRS_19_INDEX_6;
    public static final int ATTRS_25_INDEX_21;
    public static final int ATTRS_53_INDEX_4;
    public static final int ATTRS_73_INDEX_5;
    public static final int ATTRS_85_INDEX_2;
    public static final int ATTRS_87_INDEX_38;
    public static final int ATTRS_25_INDEX_22;
    public static final int ATTRS_53_INDEX_5;
    public static final int ATTRS_73_INDEX_6;
    public static final int ATTRS_85_INDEX_3;
    public static final int ATTRS_87_INDEX_39;
    public static final int ATTRS_25_INDEX_23;
    public static final int ATTRS_53_INDEX_6;
    public static final int ATTRS_73_INDEX_7;
    public static final int ATTRS_85_INDEX_4;
    public static final int ATTRS_87_INDEX_40;
    /**
     * ATTRS_21 has twelve entries, and constants 0 through 11 name them all.
     */
    public static final int ATTRS_21_INDEX_0;
    public static final int ATTRS_25_INDEX_24;
    public static final int ATTRS_35_INDEX_0;
    public static final int ATTRS_53_INDEX_7;
    public static final int ATTRS_73_INDEX_8;
    public static final int ATTRS_85_INDEX_5;
    public static final int ATTRS_87_INDEX_41;
    public static final int ATTRS_21_INDEX_1;
    public static final int ATTRS_25_INDEX_25;
    public static final int ATTRS_35_INDEX_1;
    public static final int ATTRS_53_INDEX_8;
    public static final int ATTRS_73_INDEX_9;
    public static final int ATTRS_85_INDEX_6;
    public static final int ATTRS_87_INDEX_42;
    public static final int ATTRS_21_INDEX_2;
    public static final int ATTRS_25_INDEX_26;
    public static final int ATTRS_85_INDEX_7;
    public static final int ATTRS_87_INDEX_43;
    public static final int ATTRS_21_INDEX_3;
    public static final int ATTRS_25_INDEX_27;
    /**
     * ATTRS_54 has ten entries, named by constants 0 through 9.
     */
    public static final int ATTRS_54_INDEX_0;
    public static final int ATTRS_85_INDEX_8;
    public static final int ATTRS_87_INDEX_44;
    public static final int ATTRS_21_INDEX_4;
    public static final int ATTRS_25_INDEX_28;
    public static final int ATTRS_37_INDEX_0;
    public static final int ATTRS_54_INDEX_1;
    public static final int ATTRS_85_INDEX_9;
    public static final int ATTRS_87_INDEX_45;
    public static final int ATTRS_21_INDEX_5;
    public static final int ATTRS_25_INDEX_29;
    public static final int ATTRS_54_INDEX_2;
    public static final int ATTRS_85_INDEX_10;
    public static final int ATTRS_87_INDEX_46;
    public static final int ATTRS_21_INDEX_6;
    public static final int ATTRS_25_INDEX_30;
    public static final int ATTRS_38_INDEX_0;
    public static final int ATTRS_54_INDEX_3;
    /**
     * ATTRS_77 has eight entries with constants 0 through 7. ATTRS_11 also has eight entries
     * covered by the same range.
     */
    public static final int ATTRS_77_INDEX_0;
    public static final int ATTRS_85_INDEX_12;
    public static final int ATTRS_87_INDEX_47;
    public static final int ATTRS_21_INDEX_7;
    public static final int ATTRS_25_INDEX_31;
    public static final int ATTRS_38_INDEX_1;
    public static final int ATTRS_54_INDEX_4;
    public static final int ATTRS_77_INDEX_1;
    public static final int ATTRS_85_INDEX_14;
    public static final int ATTRS_87_INDEX_48;
    public static final int ATTRS_21_INDEX_8;
    public static final int ATTRS_25_INDEX_32;
    public static final int ATTRS_54_INDEX_5;
    public static final int ATTRS_77_INDEX_2;
    public static final int ATTRS_87_INDEX_49;
    public static final int ATTRS_21_INDEX_9;
    public static final int ATTRS_25_INDEX_33;
    public static final int ATTRS_54_INDEX_6;
    public static final int ATTRS_77_INDEX_3;
    public static final int ATTRS_86_INDEX_0;
    public static final int ATTRS_87_INDEX_50;
    public static final int ATTRS_21_INDEX_10;
    public static final int ATTRS_25_INDEX_34;
    public static final int ATTRS_54_INDEX_7;
    public static final int ATTRS_77_INDEX_4;
    public static final int ATTRS_87_INDEX_51;
    public static final int ATTRS_21_INDEX_11;
    public static final int ATTRS_25_INDEX_35;
    /**
     * ATTRS_41, ATTRS_60 and ATTRS_88 each have three entries and constants 0, 1 and 2. In each of
     * them, 2 is the highest valid index.
     */
    public static final int ATTRS_41_INDEX_0;
    public static final int ATTRS_54_INDEX_8;
    public static final int ATTRS_77_INDEX_5;
    public static final int ATTRS_87_INDEX_0;
    /**
     * After 51, the ATTRS_87 sequence jumps to 54. In the array, the skipped positions 52 and 53
     * hold 2130969358 and 2130969361.
     */
    public static final int ATTRS_87_INDEX_54;
    public static final int ATTRS_25_INDEX_36;
    public static final int ATTRS_41_INDEX_1;
    public static final int ATTRS_54_INDEX_9;
    public static final int ATTRS_77_INDEX_6;
    public static final int ATTRS_87_INDEX_1;
    public static final int ATTRS_87_INDEX_55;
    /**
     * ATTRS_22 has 13 entries, but its constants stop at 11. Position 12, the last, has no name.
     */
    public static final int ATTRS_22_INDEX_0;
    /**
     * ATTRS_25 has 41 entries, positions 0 to 40. Its constants skip 37, so ATTRS_25_INDEX_36 is
     * followed directly by ATTRS_25_INDEX_38.
     */
    public static final int ATTRS_25_INDEX_38;
    public static final int ATTRS_41_INDEX_2;
    public static final int ATTRS_77_INDEX_7;
    public static final int ATTRS_87_INDEX_2;
    public static final int ATTRS_87_INDEX_56;
    public static final int ATTRS_22_INDEX_1;
    public static final int ATTRS_25_INDEX_39;
    public static final int ATTRS_87_INDEX_3;
    public static final int ATTRS_87_INDEX_57;
    public static final int ATTRS_22_INDEX_2;
    public static final int ATTRS_25_INDEX_40;
    /**
     * ATTRS_56 and ATTRS_57 hold the same two values. Each still gets its own constants, because
     * the two are separate arrays.
     */
    public static final int ATTRS_56_INDEX_0;
    public static final int ATTRS_87_INDEX_4;
    public static final int ATTRS_87_INDEX_58;
    public static final int ATTRS_22_INDEX_3;
    public static final int ATTRS_56_INDEX_1;
    public static final int ATTRS_87_INDEX_5;
    public static final int ATTRS_87_INDEX_59;
    public static final int ATTRS_22_INDEX_4;
    public static final int ATTRS_26_INDEX_0;
    public static final int ATTRS_87_INDEX_6;
    public static final int ATTRS_87_INDEX_60;
    public static final int ATTRS_22_INDEX_5;
    public static final int ATTRS_26_INDEX_1;
    public static final int ATTRS_57_INDEX_0;
    public static final int ATTRS_87_INDEX_7;
    public static final int ATTRS_87_INDEX_61;
    public static final int ATTRS_22_INDEX_6;
    public static final int ATTRS_26_INDEX_2;
    public static final int ATTRS_57_INDEX_1;
    public static final int ATTRS_87_INDEX_8;
    public static final int ATTRS_22_INDEX_7;
    public static final int ATTRS_26_INDEX_3;
    public static final int ATTRS_87_INDEX_9;
    public static final int ATTRS_88_INDEX_0;
    public static final int ATTRS_22_INDEX_8;
    public static final int ATTRS_26_INDEX_4;
    public static final int ATTRS_58_INDEX_0;
    public static final int ATTRS_84_INDEX_0;
    public static final int ATTRS_87_INDEX_10;
    public static final int ATTRS_88_INDEX_1;
    public static final int ATTRS_22_INDEX_9;
    public static final int ATTRS_26_INDEX_5;
    public static final int ATTRS_58_INDEX_1;
    public static final int ATTRS_84_INDEX_1;
    public static final int ATTRS_87_INDEX_11;
    public static final int ATTRS_88_INDEX_2;
    public static final int ATTRS_22_INDEX_10;
    public static final int ATTRS_26_INDEX_6;
    public static final int ATTRS_50_INDEX_0;
    public static final int ATTRS_84_INDEX_2;
    public static final int ATTRS_87_INDEX_12;
    public static final int ATTRS_22_INDEX_11;
    /**
     * ATTRS_59_INDEX_0 and ATTRS_60_INDEX_1 reach the same value, 16844159. ATTRS_60 repeats
     * ATTRS_59 with one smaller value in front, so a position taken from one of these arrays is
     * off by one in the other.
     */
    public static final int ATTRS_59_INDEX_0;
    public static final int ATTRS_84_INDEX_3;
    public static final int ATTRS_87_INDEX_13;
    public static final int ATTRS_11_INDEX_0;
    public static final int ATTRS_27_INDEX_0;
    public static final int ATTRS_51_INDEX_0;
    public static final int ATTRS_59_INDEX_1;
    public static final int ATTRS_84_INDEX_4;
    public static final int ATTRS_87_INDEX_14;
    public static final int ATTRS_11_INDEX_1;
    public static final int ATTRS_27_INDEX_1;
    public static final int ATTRS_51_INDEX_1;
    public static final int ATTRS_84_INDEX_5;
    public static final int ATTRS_87_INDEX_15;
    public static final int ATTRS_11_INDEX_2;
    public static final int ATTRS_27_INDEX_2;
    public static final int ATTRS_51_INDEX_2;
    public static final int ATTRS_60_INDEX_0;
    public static final int ATTRS_84_INDEX_6;
    public static final int ATTRS_87_INDEX_16;
    public static final int ATTRS_11_INDEX_3;
    public static final int ATTRS_25_INDEX_0;
    public static final int ATTRS_27_INDEX_3;
    public static final int ATTRS_51_INDEX_3;
    public static final int ATTRS_60_INDEX_1;
    public static final int ATTRS_84_INDEX_7;
    public static final int ATTRS_87_INDEX_17;
    public static final int ATTRS_11_INDEX_4;
    public static final int ATTRS_25_INDEX_1;
    public static final int ATTRS_27_INDEX_4;
    public static final int ATTRS_51_INDEX_4;
    public static final int ATTRS_60_INDEX_2;
    public static final int ATTRS_84_INDEX_8;
    public static final int ATTRS_87_INDEX_18;
    public static final int ATTRS_11_INDEX_5;
    public static final int ATTRS_25_INDEX_2;
    public static final int ATTRS_27_INDEX_5;
    public static final int ATTRS_51_INDEX_5;
    public static final int ATTRS_84_INDEX_9;
    public static final int ATTRS_87_INDEX_19;
    public static final int ATTRS_11_INDEX_6;
    public static final int ATTRS_25_INDEX_3;
    public static final int ATTRS_27_INDEX_6;
    public static final int ATTRS_51_INDEX_6;
    public static final int ATTRS_84_INDEX_10;
    public static final int ATTRS_87_INDEX_20;
    public static final int ATTRS_11_INDEX_7;
    public static final int ATTRS_25_INDEX_4;
    public static final int ATTRS_27_INDEX_7;
    public static final int ATTRS_51_INDEX_7;
    public static final int ATTRS_84_INDEX_11;
    public static final int ATTRS_87_INDEX_21;
    public static final int ATTRS_25_INDEX_5;
    public static final int ATTRS_27_INDEX_8;
    public static final int ATTRS_51_INDEX_8;
    public static final int ATTRS_84_INDEX_12;
    public static final int ATTRS_87_INDEX_22;
    public static final int ATTRS_25_INDEX_6;
    public static final int ATTRS_27_INDEX_9;
    public static final int ATTRS_51_INDEX_9;
    public static final int ATTRS_84_INDEX_13;
    public static final int ATTRS_87_INDEX_23;
    public static final int ATTRS_13_INDEX_0;
    public static final int ATTRS_25_INDEX_7;
    public static final int ATTRS_27_INDEX_10;
    public static final int ATTRS_51_INDEX_10;
    public static final int ATTRS_84_INDEX_14;
    public static final int ATTRS_87_INDEX_24;
    public static final int ATTRS_13_INDEX_1;
    public static final int ATTRS_25_INDEX_8;
    public static final int ATTRS_27_INDEX_11;
    public static final int ATTRS_51_INDEX_11;
    public static final int ATTRS_84_INDEX_15;
    public static final int ATTRS_87_INDEX_25;
    public static final int ATTRS_25_INDEX_9;
    public static final int ATTRS_27_INDEX_12;
    public static final int ATTRS_51_INDEX_12;
    public static final int ATTRS_84_INDEX_16;
    public static final int ATTRS_87_INDEX_26;
    public static final int ATTRS_25_INDEX_10;
    public static final int ATTRS_27_INDEX_13;
    public static final int ATTRS_51_INDEX_13;
    public static final int ATTRS_84_INDEX_17;
    public static final int ATTRS_87_INDEX_27;
    public static final int ATTRS_25_INDEX_11;
    public static final int ATTRS_27_INDEX_14;
    public static final int ATTRS_51_INDEX_14;
    public static final int ATTRS_84_INDEX_18;
    /**
     * This is the last of 285 index constants, which is the sum over the 30 arrays that have any.
     * The array fields follow.
     */
    public static final int ATTRS_87_INDEX_28;
    /**
     * final fixes only the reference, so ATTRS_n always names the same array object. Its elements
     * can still be written through the public field. Any such write would be seen by every reader
     * and would change what every matching INDEX lookup returns.
     */
    public static final int[] ATTRS_1;
    public static final int[] ATTRS_2;
    public static final int[] ATTRS_3;
    public static final int[] ATTRS_4;
    public static final int[] ATTRS_5;
    public static final int[] ATTRS_6;
    public static final int[] ATTRS_7;
    public static final int[] ATTRS_8;
    public static final int[] ATTRS_9;
    public static final int[] ATTRS_10;
    public static final int[] ATTRS_11;
    public static final int[] ATTRS_12;
    public static final int[] ATTRS_13;
    public static final int[] ATTRS_14;
    public static final int[] ATTRS_15;
    public static final int[] ATTRS_16;
    public static final int[] ATTRS_17;
    public static final int[] ATTRS_18;
    public static final int[] ATTRS_19;
    public static final int[] ATTRS_20;
    public static final int[] ATTRS_21;
    public static final int[] ATTRS_22;
    public static final int[] ATTRS_23;
    public static final int[] ATTRS_24;
    public static final int[] ATTRS_25;
    public static final int[] ATTRS_26;
    public static final int[] ATTRS_27;
    public static final int[] ATTRS_28;
    public static final int[] ATTRS_29;
    public static final int[] ATTRS_30;
    public static final int[] ATTRS_31;
    public static final int[] ATTRS_32;
    public static final int[] ATTRS_33;
    public static final int[] ATTRS_34;
    public static final int[] ATTRS_35;
    public static final int[] ATTRS_36;
    public static final int[] ATTRS_37;
    public static final int[] ATTRS_38;
    public static final int[] ATTRS_39;
    public static final int[] ATTRS_40;
    public static final int[] ATTRS_41;
    public static final int[] ATTRS_42;
    public static final int[] ATTRS_43;
    public static final int[] ATTRS_44;
    public static final int[] ATTRS_45;
    public static final int[] ATTRS_46;
    public static final int[] ATTRS_47;
    public static final int[] ATTRS_48;
    public static final int[] ATTRS_49;
    public static final int[] ATTRS_50;
    public static final int[] ATTRS_51;
    public static final int[] ATTRS_52;
    public static final int[] ATTRS_53;
    public static final int[] ATTRS_54;
    public static final int[] ATTRS_55;
    public static final int[] ATTRS_56;
    public static final int[] ATTRS_57;
    public static final int[] ATTRS_58;
    public static final int[] ATTRS_59;
    public static final int[] ATTRS_60;
    public static final int[] ATTRS_61;
    public static final int[] ATTRS_62;
    public static final int[] ATTRS_63;
    public static final int[] ATTRS_64;
    public static final int[] ATTRS_65;
    public static final int[] ATTRS_66;
    public static final int[] ATTRS_67;
    public static final int[] ATTRS_68;
    public static final int[] ATTRS_69;
    public static final int[] ATTRS_70;
    public static final int[] ATTRS_71;
    public static final int[] ATTRS_72;
    public static final int[] ATTRS_73;
    public static final int[] ATTRS_74;
    public static final int[] ATTRS_75;
    public static final int[] ATTRS_76;
    public static final int[] ATTRS_77;
    public static final int[] ATTRS_78;
    public static final int[] ATTRS_79;
    public static final int[] ATTRS_80;
    public static final int[] ATTRS_81;
    public static final int[] ATTRS_82;
    public static final int[] ATTRS_83;
    public static final int[] ATTRS_84;
    public static final int[] ATTRS_85;
    public static final int[] ATTRS_86;
    public static final int[] ATTRS_87;
    public static final int[] ATTRS_88;
    public static final int[] ATTRS_89;
    public static final int[] ATTRS_90;
    public static final int[] ATTRS_91;
    public static final int[] ATTRS_92;
    public static final int[] ATTRS_93;
    /**
     * The arrays are numbered 1 to 94 without gaps. Index constants exist only for these 30 of
     * them: 11, 13, 19, 21, 22, 25, 26, 27, 28, 35, 37, 38, 41, 50, 51, 53, 54, 56, 57, 58, 59,
     * 60, 71, 73, 77, 84, 85, 86, 87 and 88.
     */
    public static final int[] ATTRS_94;

    static {
        // Runs once, when the class is first initialized, and the JVM's class-initialization rules
        // make these values visible to any thread that later reads a field. Each blank final must
        // be assigned exactly once here; leaving one out or assigning it twice fails compilation.
        // No statement reads another field, so reordering the assignments changes no value.
        ATTRS_25_INDEX_12 = 12;
        ATTRS_27_INDEX_15 = 15;
        ATTRS_51_INDEX_15 = 15;
        ATTRS_84_INDEX_19 = 19;
        ATTRS_87_INDEX_29 = 29;
        ATTRS_25_INDEX_13 = 13;
        ATTRS_27_INDEX_16 = 16;
        ATTRS_51_INDEX_16 = 16;
        ATTRS_71_INDEX_0 = 0;
        ATTRS_84_INDEX_20 = 20;
        ATTRS_87_INDEX_30 = 30;
        ATTRS_25_INDEX_14 = 14;
        ATTRS_51_INDEX_19 = 19;
        ATTRS_84_INDEX_21 = 21;
        ATTRS_87_INDEX_31 = 31;
        ATTRS_19_INDEX_0 = 0;
        ATTRS_25_INDEX_15 = 15;
        ATTRS_28_INDEX_0 = 0;
        ATTRS_51_INDEX_20 = 20;
        ATTRS_84_INDEX_22 = 22;
        ATTRS_87_INDEX_32 = 32;
        ATTRS_19_INDEX_1 = 1;
        ATTRS_25_INDEX_16 = 16;
        ATTRS_28_INDEX_1 = 1;
        ATTRS_73_INDEX_0 = 0;
        ATTRS_84_INDEX_23 = 23;
        ATTRS_87_INDEX_33 = 33;
        ATTRS_19_INDEX_2 = 2;
        ATTRS_25_INDEX_17 = 17;
        ATTRS_73_INDEX_1 = 1;
        ATTRS_84_INDEX_24 = 24;
        ATTRS_87_INDEX_34 = 34;
        ATTRS_19_INDEX_3 = 3;
        ATTRS_25_INDEX_18 = 18;
        ATTRS_53_INDEX_1 = 1;
        ATTRS_73_INDEX_2 = 2;
        ATTRS_87_INDEX_35 = 35;
        ATTRS_19_INDEX_4 = 4;
        ATTRS_25_INDEX_19 = 19;
        ATTRS_53_INDEX_2 = 2;
        ATTRS_73_INDEX_3 = 3;
        ATTRS_85_INDEX_0 = 0;
        ATTRS_87_INDEX_36 = 36;
        ATTRS_19_INDEX_5 = 5;
        ATTRS_25_INDEX_20 = 20;
        ATTRS_53_INDEX_3 = 3;
        ATTRS_73_INDEX_4 = 4;
        ATTRS_85_INDEX_1 = 1;
        ATTRS_87_INDEX_37 = 37;
        ATTRS_19_INDEX_6 = 6;
        ATTRS_25_INDEX_21 = 21;
        ATTRS_53_INDEX_4 = 4;
        ATTRS_73_INDEX_5 = 5;
        ATTRS_85_INDEX_2 = 2;
        ATTRS_87_INDEX_38 = 38;
        ATTRS_25_INDEX_22 = 22;
        ATTRS_53_INDEX_5 = 5;
        ATTRS_73_INDEX_6 = 6;
        ATTRS_85_INDEX_3 = 3;
        ATTRS_87_INDEX_39 = 39;
        ATTRS_25_INDEX_23 = 23;
        ATTRS_53_INDEX_6 = 6;
        ATTRS_73_INDEX_7 = 7;
        ATTRS_85_INDEX_4 = 4;
        ATTRS_87_INDEX_40 = 40;
        ATTRS_21_INDEX_0 = 0;
        ATTRS_25_INDEX_24 = 24;
        ATTRS_35_INDEX_0 = 0;
        ATTRS_53_INDEX_7 = 7;
        ATTRS_73_INDEX_8 = 8;
        ATTRS_85_INDEX_5 = 5;
        ATTRS_87_INDEX_41 = 41;
        ATTRS_21_INDEX_1 = 1;
        ATTRS_25_INDEX_25 = 25;
        ATTRS_35_INDEX_1 = 1;
        ATTRS_53_INDEX_8 = 8;
        ATTRS_73_INDEX_9 = 9;
        ATTRS_85_INDEX_6 = 6;
        ATTRS_87_INDEX_42 = 42;
        ATTRS_21_INDEX_2 = 2;
        ATTRS_25_INDEX_26 = 26;
        ATTRS_85_INDEX_7 = 7;
        ATTRS_87_INDEX_43 = 43;
        ATTRS_21_INDEX_3 = 3;
        ATTRS_25_INDEX_27 = 27;
        ATTRS_54_INDEX_0 = 0;
        ATTRS_85_INDEX_8 = 8;
        ATTRS_87_INDEX_44 = 44;
        ATTRS_21_INDEX_4 = 4;
        ATTRS_25_INDEX_28 = 28;
        ATTRS_37_INDEX_0 = 0;
        ATTRS_54_INDEX_1 = 1;
        ATTRS_85_INDEX_9 = 9;
        ATTRS_87_INDEX_45 = 45;
        ATTRS_21_INDEX_5 = 5;
        ATTRS_25_INDEX_29 = 29;
        ATTRS_54_INDEX_2 = 2;
        ATTRS_85_INDEX_10 = 10;
        ATTRS_87_INDEX_46 = 46;
        ATTRS_21_INDEX_6 = 6;
        ATTRS_25_INDEX_30 = 30;
        ATTRS_38_INDEX_0 = 0;
        ATTRS_54_INDEX_3 = 3;
        ATTRS_77_INDEX_0 = 0;
        ATTRS_85_INDEX_12 = 12;
        ATTRS_87_INDEX_47 = 47;
        ATTRS_21_INDEX_7 = 7;
        ATTRS_25_INDEX_31 = 31;
        ATTRS_38_INDEX_1 = 1;
        ATTRS_54_INDEX_4 = 4;
        ATTRS_77_INDEX_1 = 1;
        ATTRS_85_INDEX_14 = 14;
        ATTRS_87_INDEX_48 = 48;
        ATTRS_21_INDEX_8 = 8;
        ATTRS_25_INDEX_32 = 32;
        ATTRS_54_INDEX_5 = 5;
        ATTRS_77_INDEX_2 = 2;
        ATTRS_87_INDEX_49 = 49;
        ATTRS_21_INDEX_9 = 9;
        ATTRS_25_INDEX_33 = 33;
        ATTRS_54_INDEX_6 = 6;
        ATTRS_77_INDEX_3 = 3;
        ATTRS_86_INDEX_0 = 0;
        ATTRS_87_INDEX_50 = 50;
        ATTRS_21_INDEX_10 = 10;
        ATTRS_25_INDEX_34 = 34;
        ATTRS_54_INDEX_7 = 7;
        ATTRS_77_INDEX_4 = 4;
        ATTRS_87_INDEX_51 = 51;
        ATTRS_21_INDEX_11 = 11;
        ATTRS_25_INDEX_35 = 35;
        ATTRS_41_INDEX_0 = 0;
        ATTRS_54_INDEX_8 = 8;
        ATTRS_77_INDEX_5 = 5;
        // The index assignments follow the declarations in the same order. That makes each pair
        // easy to match, but the order itself has no effect.
        ATTRS_87_INDEX_0 = 0;
        ATTRS_87_INDEX_54 = 54;
        ATTRS_25_INDEX_36 = 36;
        ATTRS_41_INDEX_1 = 1;
        ATTRS_54_INDEX_9 = 9;
        ATTRS_77_INDEX_6 = 6;
        ATTRS_87_INDEX_1 = 1;
        ATTRS_87_INDEX_55 = 55;
        ATTRS_22_INDEX_0 = 0;
        ATTRS_25_INDEX_38 = 38;
        ATTRS_41_INDEX_2 = 2;
        ATTRS_77_INDEX_7 = 7;
        ATTRS_87_INDEX_2 = 2;
        ATTRS_87_INDEX_56 = 56;
        ATTRS_22_INDEX_1 = 1;
        ATTRS_25_INDEX_39 = 39;
        ATTRS_87_INDEX_3 = 3;
        ATTRS_87_INDEX_57 = 57;
        ATTRS_22_INDEX_2 = 2;
        ATTRS_25_INDEX_40 = 40;
        ATTRS_56_INDEX_0 = 0;
        ATTRS_87_INDEX_4 = 4;
        ATTRS_87_INDEX_58 = 58;
        ATTRS_22_INDEX_3 = 3;
        ATTRS_56_INDEX_1 = 1;
        ATTRS_87_INDEX_5 = 5;
        ATTRS_87_INDEX_59 = 59;
        ATTRS_22_INDEX_4 = 4;
        ATTRS_26_INDEX_0 = 0;
        ATTRS_87_INDEX_6 = 6;
        ATTRS_87_INDEX_60 = 60;
        ATTRS_22_INDEX_5 = 5;
        ATTRS_26_INDEX_1 = 1;
        ATTRS_57_INDEX_0 = 0;
        ATTRS_87_INDEX_7 = 7;
        ATTRS_87_INDEX_61 = 61;
        ATTRS_22_INDEX_6 = 6;
        ATTRS_26_INDEX_2 = 2;
        ATTRS_57_INDEX_1 = 1;
        ATTRS_87_INDEX_8 = 8;
        ATTRS_22_INDEX_7 = 7;
        ATTRS_26_INDEX_3 = 3;
        ATTRS_87_INDEX_9 = 9;
        ATTRS_88_INDEX_0 = 0;
        ATTRS_22_INDEX_8 = 8;
        ATTRS_26_INDEX_4 = 4;
        ATTRS_58_INDEX_0 = 0;
        ATTRS_84_INDEX_0 = 0;
        ATTRS_87_INDEX_10 = 10;
        ATTRS_88_INDEX_1 = 1;
        ATTRS_22_INDEX_9 = 9;
        ATTRS_26_INDEX_5 = 5;
        ATTRS_58_INDEX_1 = 1;
        ATTRS_84_INDEX_1 = 1;
        ATTRS_87_INDEX_11 = 11;
        ATTRS_88_INDEX_2 = 2;
        ATTRS_22_INDEX_10 = 10;
        ATTRS_26_INDEX_6 = 6;
        ATTRS_50_INDEX_0 = 0;
        ATTRS_84_INDEX_2 = 2;
        ATTRS_87_INDEX_12 = 12;
        ATTRS_22_INDEX_11 = 11;
        ATTRS_59_INDEX_0 = 0;
        ATTRS_84_INDEX_3 = 3;
        ATTRS_87_INDEX_13 = 13;
        ATTRS_11_INDEX_0 = 0;
        ATTRS_27_INDEX_0 = 0;
        ATTRS_51_INDEX_0 = 0;
        ATTRS_59_INDEX_1 = 1;
        ATTRS_84_INDEX_4 = 4;
        ATTRS_87_INDEX_14 = 14;
        ATTRS_11_INDEX_1 = 1;
        ATTRS_27_INDEX_1 = 1;
        ATTRS_51_INDEX_1 = 1;
        ATTRS_84_INDEX_5 = 5;
        ATTRS_87_INDEX_15 = 15;
        ATTRS_11_INDEX_2 = 2;
        ATTRS_27_INDEX_2 = 2;
        ATTRS_51_INDEX_2 = 2;
        ATTRS_60_INDEX_0 = 0;
        ATTRS_84_INDEX_6 = 6;
        ATTRS_87_INDEX_16 = 16;
        ATTRS_11_INDEX_3 = 3;
        ATTRS_25_INDEX_0 = 0;
        ATTRS_27_INDEX_3 = 3;
        ATTRS_51_INDEX_3 = 3;
        ATTRS_60_INDEX_1 = 1;
        ATTRS_84_INDEX_7 = 7;
        ATTRS_87_INDEX_17 = 17;
        ATTRS_11_INDEX_4 = 4;
        ATTRS_25_INDEX_1 = 1;
        ATTRS_27_INDEX_4 = 4;
        ATTRS_51_INDEX_4 = 4;
        ATTRS_60_INDEX_2 = 2;
        ATTRS_84_INDEX_8 = 8;
        ATTRS_87_INDEX_18 = 18;
        ATTRS_11_INDEX_5 = 5;
        ATTRS_25_INDEX_2 = 2;
        ATTRS_27_INDEX_5 = 5;
        ATTRS_51_INDEX_5 = 5;
        ATTRS_84_INDEX_9 = 9;
        ATTRS_87_INDEX_19 = 19;
        ATTRS_11_INDEX_6 = 6;
        ATTRS_25_INDEX_3 = 3;
        ATTRS_27_INDEX_6 = 6;
        ATTRS_51_INDEX_6 = 6;
        ATTRS_84_INDEX_10 = 10;
        ATTRS_87_INDEX_20 = 20;
        ATTRS_11_INDEX_7 = 7;
        ATTRS_25_INDEX_4 = 4;
        ATTRS_27_INDEX_7 = 7;
        ATTRS_51_INDEX_7 = 7;
        ATTRS_84_INDEX_11 = 11;
        ATTRS_87_INDEX_21 = 21;
        ATTRS_25_INDEX_5 = 5;
        ATTRS_27_INDEX_8 = 8;
        ATTRS_51_INDEX_8 = 8;
        ATTRS_84_INDEX_12 = 12;
        ATTRS_87_INDEX_22 = 22;
        ATTRS_25_INDEX_6 = 6;
        ATTRS_27_INDEX_9 = 9;
        ATTRS_51_INDEX_9 = 9;
        ATTRS_84_INDEX_13 = 13;
        ATTRS_87_INDEX_23 = 23;
        ATTRS_13_INDEX_0 = 0;
        ATTRS_25_INDEX_7 = 7;
        ATTRS_27_INDEX_10 = 10;
        ATTRS_51_INDEX_10 = 10;
        ATTRS_84_INDEX_14 = 14;
        ATTRS_87_INDEX_24 = 24;
        ATTRS_13_INDEX_1 = 1;
        ATTRS_25_INDEX_8 = 8;
        ATTRS_27_INDEX_11 = 11;
        ATTRS_51_INDEX_11 = 11;
        ATTRS_84_INDEX_15 = 15;
        ATTRS_87_INDEX_25 = 25;
        ATTRS_25_INDEX_9 = 9;
        ATTRS_27_INDEX_12 = 12;
        ATTRS_51_INDEX_12 = 12;
        ATTRS_84_INDEX_16 = 16;
        ATTRS_87_INDEX_26 = 26;
        ATTRS_25_INDEX_10 = 10;
        ATTRS_27_INDEX_13 = 13;
        ATTRS_51_INDEX_13 = 13;
        ATTRS_84_INDEX_17 = 17;
        ATTRS_87_INDEX_27 = 27;
        ATTRS_25_INDEX_11 = 11;
        ATTRS_27_INDEX_14 = 14;
        ATTRS_51_INDEX_14 = 14;
        ATTRS_84_INDEX_18 = 18;
        ATTRS_87_INDEX_28 = 28;
        // The arrays are built after the index constants, but that order does not matter, since
        // the constants are plain numbers and never read an array. Within every array the values
        // rise from first to last. Inserting, removing or reordering an entry shifts later
        // positions, so every INDEX constant of that array past the edit would then select a
        // different value. ATTRS_1 has 29 entries and no index constants.
        ATTRS_1 = new int[]{2130968664, 2130968671, 2130968672, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843,
                2130968844, 2130968887, 2130968910, 2130968911, 2130968945, 2130969038, 2130969044, 2130969050,
                2130969051, 2130969054, 2130969066, 2130969082, 2130969191, 2130969245, 2130969294, 2130969301,
                2130969302, 2130969444, 2130969447, 2130969541, 2130969551};
        // ATTRS_2 and ATTRS_3 each hold one value, so 0 is their only valid position. Neither has
        // a constant.
        ATTRS_2 = new int[]{16842931};
        ATTRS_3 = new int[]{16843071};
        // ATTRS_4 is empty, with length 0. A loop over it runs no iterations, and any indexed read
        // throws ArrayIndexOutOfBoundsException. No index constant refers to it.
        ATTRS_4 = new int[0];
        ATTRS_5 = new int[]{2130968664, 2130968671, 2130968802, 2130969038, 2130969447, 2130969551};
        ATTRS_6 = new int[]{2130968965, 2130969067};
        ATTRS_7 = new int[]{16842994, 2130968731, 2130968732, 2130969180, 2130969181, 2130969242, 2130969373, 2130969378};
        // ATTRS_8 and ATTRS_79 hold the same six values in the same order, but each new int[]
        // expression creates a distinct object. Comparing them with == gives false, while
        // Arrays.equals gives true, and writing to one leaves the other unchanged.
        ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_9 = new int[]{16842960, 16843161};
        ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130968945, 2130968966, 2130969171, 2130969172, 2130969438};
        ATTRS_12 = new int[]{2130969432, 2130969433, 2130969435, 2130969436};
        ATTRS_13 = new int[]{2130969169, 2130969170};
        ATTRS_14 = new int[]{16843033, 2130969422, 2130969539, 2130969540};
        ATTRS_15 = new int[]{16843074, 2130969536, 2130969537, 2130969538};
        ATTRS_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_17 = new int[]{16842804, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968919, 2130968920,
                2130968921, 2130968922, 2130968924, 2130968925, 2130968926, 2130968927, 2130968992, 2130969014,
                2130969022, 2130969105, 2130969174, 2130969494, 2130969522};
        // ATTRS_18, with 125 entries, is the longest array here. It has no index constants.
        ATTRS_18 = new int[]{16842839, 16842926, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
                2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968616,
                2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624,
                2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632,
                2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968657, 2130968695, 2130968724,
                2130968725, 2130968726, 2130968727, 2130968728, 2130968734, 2130968735, 2130968747, 2130968754,
                2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968821,
                2130968822, 2130968829, 2130968852, 2130968907, 2130968908, 2130968909, 2130968912, 2130968914,
                2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130969050, 2130969065, 2130969176,
                2130969177, 2130969178, 2130969179, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
                2130969187, 2130969188, 2130969189, 2130969190, 2130969271, 2130969272, 2130969273, 2130969293,
                2130969295, 2130969321, 2130969324, 2130969325, 2130969326, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969390, 2130969391, 2130969454, 2130969505, 2130969507, 2130969508, 2130969509,
                2130969511, 2130969512, 2130969513, 2130969514, 2130969517, 2130969518, 2130969553, 2130969554,
                2130969555, 2130969556, 2130969585, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598,
                2130969599, 2130969600, 2130969601, 2130969602, 2130969603};
        ATTRS_19 = new int[]{2130968665, 2130968675, 2130968677, 2130969052, 2130969216, 2130969248, 2130969584};
        ATTRS_20 = new int[]{2130968673, 2130968945, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130969045,
                2130969265, 2130969267, 2130969268};
        ATTRS_21 = new int[]{2130968673, 2130968945, 2130969074, 2130969077, 2130969079, 2130969080, 2130969083, 2130969095,
                2130969096, 2130969097, 2130969104, 2130969223};
        ATTRS_22 = new int[]{16843840, 2130968673, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968690,
                2130968691, 2130968692, 2130969027, 2130969358, 2130969361};
        ATTRS_23 = new int[]{2130968641};
        ATTRS_24 = new int[]{16843071, 16843072, 2130968738, 2130968739, 2130968740, 2130968742, 2130968743, 2130968744,
                2130968845, 2130968846, 2130968847, 2130968848, 2130968849};
        // Worked lookup: ATTRS_25_INDEX_36 is 36, and ATTRS_25[36] is 2130969358, the 37th value
        // in this list. Position 37 holds 2130969361 and has no constant. The same value
        // 2130969358 sits at position 0 of ATTRS_58 and position 52 of ATTRS_87, so a value's
        // position depends on which array holds it.
        ATTRS_25 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968750, 2130968751, 2130968752,
                2130968753, 2130968755, 2130968756, 2130968757, 2130968759, 2130968760, 2130968761, 2130968762,
                2130968763, 2130968764, 2130968765, 2130968770, 2130968771, 2130968772, 2130968774, 2130968795,
                2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968957, 2130969043,
                2130969055, 2130969059, 2130969339, 2130969358, 2130969361, 2130969370, 2130969519, 2130969523};
        ATTRS_26 = new int[]{2130968749, 2130968766, 2130968767, 2130968768, 2130969357, 2130969379, 2130969380};
        // ATTRS_27 has 17 entries, and constants 0 through 16 cover all of them. ATTRS_27_INDEX_16
        // picks the last value, 2130969552.
        ATTRS_27 = new int[]{2130968805, 2130968806, 2130968850, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971,
                2130968972, 2130968973, 2130969219, 2130969348, 2130969350, 2130969439, 2130969541, 2130969542,
                2130969552};
        ATTRS_28 = new int[]{2130969113, 2130969114};
        ATTRS_29 = new int[]{16843173, 16843551, 2130968643};
        ATTRS_30 = new int[]{16843015, 2130968729, 2130968736, 2130968737};
        ATTRS_31 = new int[]{2130969101, 2130969437};
        ATTRS_32 = new int[]{16842931, 2130969110, 2130969111, 2130969112, 2130969157, 2130969166, 2130969167};
        ATTRS_33 = new int[]{2130968654, 2130968655, 2130968678, 2130968807, 2130968923, 2130969026, 2130969389, 2130969526};
        ATTRS_34 = new int[]{2130968945, 2130968974, 2130969043, 2130969370, 2130969376};
        // ATTRS_35 holds two values, and ATTRS_37 below holds only the first of them. Both arrays
        // have an INDEX_0 constant, and in each it selects 2130968682.
        ATTRS_35 = new int[]{2130968682, 2130968683};
        ATTRS_36 = new int[]{16842766, 2130968673, 2130968674, 2130968694, 2130968945, 2130968957, 2130968981, 2130968982,
                2130969043, 2130969053, 2130969218, 2130969300, 2130969339, 2130969358, 2130969361, 2130969370,
                2130969581};
        ATTRS_37 = new int[]{2130968682};
        ATTRS_38 = new int[]{2130969091, 2130969175};
        ATTRS_39 = new int[]{2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020};
        ATTRS_40 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969013, 2130969021, 2130969022, 2130969023,
                2130969580};
        ATTRS_41 = new int[]{16843017, 16843264, 2130969024};
        ATTRS_42 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_43 = new int[]{16843173, 16844052};
        ATTRS_44 = new int[]{2130969265, 2130969267, 2130969268};
        ATTRS_45 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968911, 2130968913, 2130969222, 2130969369};
        ATTRS_46 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_47 = new int[]{16843436, 16843437};
        ATTRS_48 = new int[]{2130968666, 2130968667, 2130968668, 2130968669};
        ATTRS_49 = new int[]{2130969193, 2130969194, 2130969195, 2130969196, 2130969197};
        ATTRS_50 = new int[]{16843296};
        // In ATTRS_51, the unnamed positions 17 and 18 hold 2130969358 and 2130969361. That is the
        // pair found at positions 0 and 1 of ATTRS_58 and at the unnamed positions 52 and 53 of
        // ATTRS_87.
        ATTRS_51 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673, 2130968674, 2130968859,
                2130968945, 2130969054, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969339,
                2130969358, 2130969361, 2130969440, 2130969441};
        ATTRS_52 = new int[]{2130968748, 2130969357, 2130969380};
        // Position 0 of ATTRS_53, value 16843277, is the entry without a constant.
        // ATTRS_53_INDEX_1 selects 2130968894.
        ATTRS_53 = new int[]{16843277, 2130968894, 2130968895, 2130968896, 2130968897, 2130969323, 2130969604, 2130969605,
                2130969606};
        // ATTRS_54 has ten entries, so ATTRS_54_INDEX_9 selects its last value, 2130969097.
        ATTRS_54 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969075, 2130969084, 2130969085, 2130969092,
                2130969093, 2130969097};
        ATTRS_55 = new int[]{16843237, 2130968741, 2130968750, 2130968752, 2130969339, 2130969358, 2130969361, 2130969434,
                2130969440, 2130969441};
        // These two-entry arrays are equal in content but are separate objects, as with ATTRS_8
        // and ATTRS_79. ATTRS_56_INDEX_1 and ATTRS_57_INDEX_1 each select 2130969582 from their
        // own array.
        ATTRS_56 = new int[]{2130968736, 2130969582};
        ATTRS_57 = new int[]{2130968736, 2130969582};
        ATTRS_58 = new int[]{2130969358, 2130969361};
        // ATTRS_60 below is this array with 16842804 added in front. That is why the same two
        // values sit one position later there.
        ATTRS_59 = new int[]{16844159, 2130969174};
        ATTRS_60 = new int[]{16842804, 16844159, 2130969174};
        ATTRS_61 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_62 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968615, 2130968633, 2130968635, 2130968644, 2130968838,
                2130969060, 2130969061, 2130969249, 2130969368, 2130969558};
        ATTRS_63 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969299, 2130969442};
        ATTRS_64 = new int[]{16842964, 16842973, 16843039, 2130968945, 2130969031, 2130969074, 2130969076, 2130969078,
                2130969079, 2130969080, 2130969081, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
                2130969089, 2130969090, 2130969094, 2130969097, 2130969223};
        ATTRS_65 = new int[]{16843126, 16843465, 2130969262};
        ATTRS_66 = new int[]{2130969431};
        ATTRS_67 = new int[]{2130969583};
        ATTRS_68 = new int[]{2130969264, 2130969270};
        ATTRS_69 = new int[]{16842948, 16842987, 16842993, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
                2130969109, 2130969333, 2130969388, 2130969423};
        ATTRS_70 = new int[]{2130969071};
        ATTRS_71 = new int[]{2130968689};
        ATTRS_72 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968795, 2130968830, 2130968899, 2130969028,
                2130969062, 2130969106, 2130969319, 2130969320, 2130969351, 2130969352, 2130969443, 2130969451,
                2130969587};
        // The values run from 2130968854 to 2130968864 but skip 2130968859. ATTRS_73_INDEX_5
        // therefore picks 2130968860, so a position cannot be found by subtracting the first
        // value.
        ATTRS_73 = new int[]{2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861, 2130968862,
                2130968863, 2130968864};
        ATTRS_74 = new int[]{2130969358, 2130969361, 2130969440, 2130969441};
        ATTRS_75 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969029, 2130969030, 2130969102, 2130969103,
                2130969527, 2130969528, 2130969529, 2130969533, 2130969534, 2130969535, 2130969563, 2130969564,
                2130969565, 2130969566};
        ATTRS_76 = new int[]{2130969385, 2130969386, 2130969387};
        // ATTRS_77 has eight entries, and ATTRS_77_INDEX_7 selects its last value, 2130969214.
        ATTRS_77 = new int[]{16843039, 2130968634, 2130968647, 2130968670, 2130968673, 2130968674, 2130968945, 2130969214};
        ATTRS_78 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969294};
        ATTRS_79 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_80 = new int[]{16843161};
        ATTRS_81 = new int[]{16843044, 16843045, 16843074, 2130969372, 2130969392, 2130969452, 2130969453, 2130969455,
                2130969530, 2130969531, 2130969532, 2130969562, 2130969567, 2130969568};
        ATTRS_82 = new int[]{2130969582};
        ATTRS_83 = new int[]{16842754, 16842994, 16843087};
        // These 25 values rise by one from 2130969456 to 2130969477 and then go to 2130969479.
        // ATTRS_84_INDEX_22 therefore selects 2130969479, not the first value plus 22.
        ATTRS_84 = new int[]{2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463,
                2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471,
                2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969479, 2130969480,
                2130969481};
        // Positions 11, 13 and 15 of ATTRS_85 hold 16844165, 2130969022 and 2130969522. None of
        // them has a constant.
        ATTRS_85 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969014, 2130969022, 2130969494, 2130969522};
        // ATTRS_86 holds one value, reached through ATTRS_86_INDEX_0.
        ATTRS_86 = new int[]{2130969520};
        // Worked lookup: ATTRS_87_INDEX_51 is 51, selecting 2130969298. ATTRS_87_INDEX_54 selects
        // 2130969426, and the two values between them have no constants.
        ATTRS_87 = new int[]{16842766, 16842906, 16843088, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710,
                2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968865, 2130968866,
                2130968867, 2130968868, 2130968869, 2130968870, 2130968949, 2130968950, 2130968951, 2130968952,
                2130968953, 2130968954, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963,
                2130968964, 2130969039, 2130969040, 2130969041, 2130969042, 2130969046, 2130969047, 2130969048,
                2130969049, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969287, 2130969288,
                2130969289, 2130969296, 2130969297, 2130969298, 2130969358, 2130969361, 2130969426, 2130969427,
                2130969428, 2130969429, 2130969430, 2130969448, 2130969449, 2130969450};
        // ATTRS_88 has three entries, so ATTRS_88_INDEX_2 selects 2130968956, its last value.
        ATTRS_88 = new int[]{16842804, 2130968955, 2130968956};
        // ATTRS_89 has 30 entries and no index constants.
        ATTRS_89 = new int[]{16842927, 16843072, 2130968730, 2130968803, 2130968804, 2130968839, 2130968840, 2130968841,
                2130968842, 2130968843, 2130968844, 2130969191, 2130969192, 2130969215, 2130969223, 2130969243,
                2130969244, 2130969294, 2130969444, 2130969445, 2130969446, 2130969541, 2130969543, 2130969544,
                2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550};
        // ATTRS_89 through ATTRS_94 have no index constants, so any position used with them is a
        // plain number outside this class.
        ATTRS_90 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968673};
        ATTRS_91 = new int[]{16842752, 16842970, 2130969266, 2130969269, 2130969524};
        ATTRS_92 = new int[]{16842964, 2130968673, 2130968674};
        ATTRS_93 = new int[]{16842948};
        // With this last assignment, all 94 arrays and 285 index constants hold their values, and
        // class initialization completes.
        ATTRS_94 = new int[]{16842960, 16842994, 16842995};
    }
}
