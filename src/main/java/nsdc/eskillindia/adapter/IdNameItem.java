/*
 * Holds an integer id and a name, set once in the constructor and read through getters.
 */
package nsdc.eskillindia.adapter;

public class IdNameItem {
    private int id;
    private String name;

    public IdNameItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
