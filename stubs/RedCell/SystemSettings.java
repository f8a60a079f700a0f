// Stand-in for the host platform: the system settings, a value per option name.
package RedCell;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SystemSettings implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();

    public Map<String, String> getOptions() {
        return options;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SystemSettings clone() {
        try {
            SystemSettings copy = (SystemSettings) super.clone();
            copy.options = (LinkedHashMap<String, String>) options.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
