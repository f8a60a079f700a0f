// Stand-in for the host platform: stores the containers.
package com.obviro.redcell.container;

public interface IContainerService {

    /** Stores a container, giving a new one its id. */
    void save(Container c);

    /** The container with this id; IllegalArgumentException when there is none. */
    Container findById(Integer id);

    /** Deletes a container and those below it; the number deleted. */
    int delete(Container c);
}
