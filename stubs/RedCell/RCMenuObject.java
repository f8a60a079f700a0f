// Stand-in for the host platform: a menu of the navigation as the object store keeps it (the host
// installs its menus).
package RedCell;

import com.obviro.runtime.OWBean;

public class RCMenuObject extends OWBean {
    private static final long serialVersionUID = 1L;

    private String imageName;
    private String displayName;
    private String parentName;
    private String menuType;
    private int sequence;
    private String owner;
    private String toolTip;
    private String permission;

    public RCMenuObject(String displayName, String parentName, int sequence, String imageName, String menuType,
            String owner, String toolTip, String permission) {
        this.displayName = displayName;
        this.parentName = parentName;
        this.sequence = sequence;
        this.imageName = imageName;
        this.menuType = menuType;
        this.owner = owner;
        this.toolTip = toolTip;
        this.permission = permission;
    }

    public String getImageName() {
        return imageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getMenuType() {
        return menuType;
    }

    public int getSequence() {
        return sequence;
    }

    public String getOwner() {
        return owner;
    }

    public String getToolTip() {
        return toolTip;
    }

    public String getPermission() {
        return permission;
    }
}
