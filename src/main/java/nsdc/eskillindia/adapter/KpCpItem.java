package nsdc.eskillindia.adapter;

/**
 * A knowledge or content partner: its id, name and type, all set once in the constructor.
 */
public class KpCpItem {
    private String id;
    private String name;
    private String type;

    public KpCpItem(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
