// Stand-in for the host platform: an entity (managed object) kept in the object store.
package RedCell;

import com.obviro.runtime.OWBean;

public class Entity extends OWBean {
    private static final long serialVersionUID = 1L;
}

