// Stand-in for the host platform: the disk repositories that archives are written to, and the
// failover repository used when none is given.
package com.obviro.redcell.interfaces.repo;


import java.util.Collection;
import com.obviro.redcell.interfaces.repo.dto.RepositoryData;
public interface IDiskRepoService {

    void delete(RepositoryData repo);

    Collection<RepositoryData> getAll();

    RepositoryData getRepoByName(String name);

    boolean isPathValid(RepositoryData model);

    RepositoryData add(RepositoryData repo);

    RepositoryData update(RepositoryData repo);

    Long getFailOverRepo();

    /** The directory of the repository with this id; IllegalArgumentException for an unknown id. */
    String resolvePath(Long repositoryId);
}
