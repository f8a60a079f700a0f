// Stand-in for the host platform: Registry.
package RedCell;

public class Registry {

    private String userData;

    public String getUserData() {
        return userData;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
