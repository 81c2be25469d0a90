package nsdc.eskillindia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import nsdc.eskillindia.R;

/**
 * Local copy of the master lists (genders, states, languages, sectors, communities, education and
 * prequalification types, years of birth) and of the per-screen lists (districts, QP codes,
 * cities). Rows that carry an idx keep the 1-based order they were inserted in.
 *
 * Each get...List() starts with a heading row at position 0, so a spinner position equals the
 * row's idx (or, for the lists keyed by id alone, the row's id). Lookups by id or code return
 * null when no row matches; position lookups return 0, the heading.
 */
public class MasterDataHelper extends SQLiteOpenHelper {

    private static final String GENDERS = "genderlist";
    private static final String STATES = "statelist";
    private static final String LANGUAGES = "languagelist";
    private static final String SECTORS = "sectorlist";
    private static final String CASTES = "castelist";
    private static final String EDUCATIONS = "educationlist";
    private static final String PREQUALIFICATIONS = "prequalilist";
    private static final String YEARS = "yoblist";
    private static final String DISTRICTS = "districtlist";
    private static final String QPS = "qplist";
    private static final String CITIES = "citylist";

    private static final String[] ALL_TABLES = {GENDERS, STATES, LANGUAGES, SECTORS, CASTES, EDUCATIONS,
            PREQUALIFICATIONS, YEARS, DISTRICTS, QPS, CITIES};

    private final Context context;

    public MasterDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    public void createTables() {
        createTables(getWritableDatabase());
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + GENDERS + " (idx INTEGER, code INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + STATES + " (idx INTEGER, code INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LANGUAGES + " (idx INTEGER, id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SECTORS
                + " (idx INTEGER, id INTEGER, name TEXT, short_name TEXT, status TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CASTES + " (id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EDUCATIONS + " (id INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PREQUALIFICATIONS + " (id INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + YEARS + " (idx INTEGER, year TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DISTRICTS + " (idx INTEGER, code INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QPS + " (idx INTEGER, qpcode TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CITIES + " (idx INTEGER, code INTEGER, name TEXT)");
    }

    // ---- clearing ----

    public void clearMasterTables() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : ALL_TABLES) {
            db.delete(table, null, null);
        }
    }

    public void clearData() {
        clearMasterTables();
    }

    public void clearCities() {
        getWritableDatabase().delete(CITIES, null, null);
    }

    public void clearDistricts() {
        getWritableDatabase().delete(DISTRICTS, null, null);
    }

    public void clearQps() {
        getWritableDatabase().delete(QPS, null, null);
    }

    // ---- inserts ----

    public void insertGender(int idx, int code, String name) {
        insertIdxCodeName(GENDERS, idx, code, name);
    }

    public void insertState(int idx, int code, String name) {
        insertIdxCodeName(STATES, idx, code, name);
    }

    public void insertDistrict(int idx, int code, String name) {
        insertIdxCodeName(DISTRICTS, idx, code, name);
    }

    private void insertIdxCodeName(String table, int idx, int code, String name) {
        ContentValues values = new ContentValues();
        values.put("idx", idx);
        values.put("code", code);
        values.put("name", name);
        getWritableDatabase().insert(table, null, values);
    }

    public void insertLanguage(int idx, int id, String name) {
        ContentValues values = new ContentValues();
        values.put("idx", idx);
        values.put("id", id);
        values.put("name", name);
        getWritableDatabase().insert(LANGUAGES, null, values);
    }

    public void insertSector(int idx, int id, String name, String shortName, String status) {
        ContentValues values = new ContentValues();
        values.put("idx", idx);
        values.put("id", id);
        values.put("name", name);
        values.put("short_name", shortName);
        values.put("status", status);
        getWritableDatabase().insert(SECTORS, null, values);
    }

    public void insertCommunity(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        getWritableDatabase().insert(CASTES, null, values);
    }

    public void insertEducation(int id, String type) {
        insertIdType(EDUCATIONS, id, type);
    }

    public void insertPrequali(int id, String type) {
        insertIdType(PREQUALIFICATIONS, id, type);
    }

    private void insertIdType(String table, int id, String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        getWritableDatabase().insert(table, null, values);
    }

    public void insertYob(int idx, String year) {
        ContentValues values = new ContentValues();
        values.put("idx", idx);
        values.put("year", year);
        getWritableDatabase().insert(YEARS, null, values);
    }

    public void insertQp(int idx, String qpCode) {
        ContentValues values = new ContentValues();
        values.put("idx", idx);
        values.put("qpcode", qpCode);
        getWritableDatabase().insert(QPS, null, values);
    }

    // ---- names by id or code ----

    /** Language name for the server's language id. */
    public String getLanguage(int languageId) {
        return queryString("SELECT name FROM " + LANGUAGES + " WHERE id = ?", languageId);
    }

    public String getLanguageName(int languageId) {
        return getLanguage(languageId);
    }

    /** Short sector name for the server's sector id. */
    public String getShortSector(int sectorId) {
        return queryString("SELECT short_name FROM " + SECTORS + " WHERE id = ?", sectorId);
    }

    public String getSectorName(int sectorId) {
        return queryString("SELECT name FROM " + SECTORS + " WHERE id = ?", sectorId);
    }

    /** Gender name for its code (964, 965, 966). */
    public String getGenderName(int code) {
        return queryString("SELECT name FROM " + GENDERS + " WHERE code = ?", code);
    }

    public String getStateName(int code) {
        return queryString("SELECT name FROM " + STATES + " WHERE code = ?", code);
    }

    /** Education qualification type for its id. */
    public String getQualificationName(int educationId) {
        return queryString("SELECT type FROM " + EDUCATIONS + " WHERE id = ?", educationId);
    }

    public String getEduQualName(int educationId) {
        return getQualificationName(educationId);
    }

    /** Prequalification type for its id (a course's pre_qualification). */
    public String getEducationType(int prequalificationId) {
        return queryString("SELECT type FROM " + PREQUALIFICATIONS + " WHERE id = ?", prequalificationId);
    }

    public String getCasteName(int communityId) {
        return queryString("SELECT name FROM " + CASTES + " WHERE id = ?", communityId);
    }

    public String getCommunityName(int communityId) {
        return getCasteName(communityId);
    }

    /** Sector id, as a string, for the sector's name; null when no sector has that name. */
    public String getSectorId(String sectorName) {
        return queryString("SELECT id FROM " + SECTORS + " WHERE name = ?", sectorName);
    }

    // ---- spinner lists: a heading at position 0, then the rows ----

    public List<String> getGenderList() {
        return queryList(context.getString(R.string.gendertxt), "SELECT name FROM " + GENDERS + " ORDER BY idx");
    }

    public List<String> getStateList() {
        return queryList(context.getString(R.string.statetxt), "SELECT name FROM " + STATES + " ORDER BY idx");
    }

    public List<String> getDistrictList() {
        return queryList(context.getString(R.string.district), "SELECT name FROM " + DISTRICTS + " ORDER BY idx");
    }

    public List<String> getYobList() {
        return queryList(context.getString(R.string.selectyob), "SELECT year FROM " + YEARS + " ORDER BY idx");
    }

    public List<String> getSectorList() {
        return queryList(context.getString(R.string.sectorlabel), "SELECT name FROM " + SECTORS + " ORDER BY idx");
    }

    public List<String> getEduQualList() {
        return queryList(context.getString(R.string.selecthighqua), "SELECT type FROM " + EDUCATIONS + " ORDER BY id");
    }

    public List<String> getCommunityList() {
        return queryList(context.getString(R.string.community), "SELECT name FROM " + CASTES + " ORDER BY id");
    }

    // ---- spinner positions and the codes at them ----

    public int getGenderPosition(int code) {
        return positionOf("SELECT code FROM " + GENDERS + " ORDER BY idx", String.valueOf(code));
    }

    public int getStatePosition(int code) {
        return positionOf("SELECT code FROM " + STATES + " ORDER BY idx", String.valueOf(code));
    }

    public int getDistrictPosition(int code) {
        return positionOf("SELECT code FROM " + DISTRICTS + " ORDER BY idx", String.valueOf(code));
    }

    public int getYobPosition(int year) {
        return positionOf("SELECT year FROM " + YEARS + " ORDER BY idx", String.valueOf(year));
    }

    /** Gender code at a position of getGenderList(); 0 for the heading or a position past the end. */
    public int getGenderId(int position) {
        return codeAt(GENDERS, position);
    }

    public int getStateId(int position) {
        return codeAt(STATES, position);
    }

    public int getDistrictId(int position) {
        return codeAt(DISTRICTS, position);
    }

    /** QP code at a position of the job-role spinner, whose position 0 is its heading. */
    public String getQp(int position) {
        return valueAt("SELECT qpcode FROM " + QPS + " ORDER BY idx", position);
    }

    // ---- query helpers ----

    private String queryString(String sql, Object key) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(key)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private List<String> queryList(String heading, String sql) {
        List<String> list = new ArrayList<>();
        list.add(heading);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 1-based position of value among the rows of sql, or 0 when it is not there. */
    private int positionOf(String sql, String value) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                if (value.equals(cursor.getString(0))) {
                    return cursor.getPosition() + 1;
                }
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /** Code of the table's row at a 1-based position in idx order, or 0 for position 0 or past the end. */
    private int codeAt(String table, int position) {
        String code = valueAt("SELECT code FROM " + table + " ORDER BY idx", position);
        return code == null ? 0 : Integer.parseInt(code);
    }

    /** Value of the row at a 1-based position of sql, or null for position 0 or past the end. */
    private String valueAt(String sql, int position) {
        if (position < 1) {
            return null;
        }
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            return cursor.moveToPosition(position - 1) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
