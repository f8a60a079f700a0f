// Stand-in for the host platform: an entity (managed object) kept in the object store, with the OID
// of its inventory object.
package RedCell;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;

public class Entity extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    public Entity(OWOID handle) {
        this.handle = handle;
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }
}
