// Stand-in for the host platform: the disk repository service, keeping the repositories in memory.
// The failover repository (id 0) is a directory under the system's temporary directory.
package com.obviro.redcell.repo;

import com.obviro.redcell.interfaces.repo.IDiskRepoService;
import com.obviro.redcell.interfaces.repo.dto.RepositoryData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskRepoService implements IDiskRepoService {
    private static final Long FAILOVER = 0L;

    private final Map<Long, RepositoryData> repositories = new LinkedHashMap<Long, RepositoryData>();
    private long lastId;

    @Override
    public synchronized void delete(RepositoryData repo) {
        repositories.remove(repo.getId());
    }

    @Override
    public synchronized Collection<RepositoryData> getAll() {
        return new ArrayList<RepositoryData>(repositories.values());
    }

    @Override
    public synchronized RepositoryData getRepoByName(String name) {
        for (RepositoryData repo : repositories.values()) {
            if (repo.getName() != null && repo.getName().equals(name)) {
                return repo;
            }
        }
        return null;
    }

    @Override
    public boolean isPathValid(RepositoryData model) {
        return model.getPath() != null && new File(model.getPath()).isDirectory();
    }

    @Override
    public synchronized RepositoryData add(RepositoryData repo) {
        repo.setId(++lastId);
        repositories.put(repo.getId(), repo);
        return repo;
    }

    @Override
    public synchronized RepositoryData update(RepositoryData repo) {
        repositories.put(repo.getId(), repo);
        return repo;
    }

    @Override
    public Long getFailOverRepo() {
        return FAILOVER;
    }

    @Override
    public synchronized String resolvePath(Long repositoryId) {
        if (FAILOVER.equals(repositoryId)) {
            return new File(System.getProperty("java.io.tmpdir"), "dap-archive").getPath();
        }
        RepositoryData repo = repositories.get(repositoryId);
        if (repo == null) {
            throw new IllegalArgumentException("No repository with id " + repositoryId);
        }
        return repo.getPath();
    }
}
