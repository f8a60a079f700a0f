// Stand-in for the host platform: a tab of an edit form: a title and the attributes it shows.
package com.obviro.transport.layout;

import java.util.List;

public interface ILayoutTab extends ILayoutContainer {

    String getTitle();

    List<String> getAttributes();
}
