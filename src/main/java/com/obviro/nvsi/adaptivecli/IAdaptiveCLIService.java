/*
 * Declares the operations on adaptive CLIs, and the @Service value names the implementing class by
 * its full name. Most results come wrapped in SimpleModelParams, ReturnParams or
 * ModificationParams rather than as bare objects.
 */
package com.obviro.nvsi.adaptivecli;

import com.obviro.activeconfig.interfaces.dto.ACLIHistoryDTO;
import com.obviro.activeconfig.interfaces.dto.ACLIResultDTO;
import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.adaptivecli.model.ScriptDTO;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;

import java.util.List;
import java.util.Map;

/**
 * Adaptive CLIs: scripts run on devices as tasks; their definitions, scripts and run history.
 */
@Service("com.obviro.nvs.adaptivecli.AdaptiveCLIServiceImpl")
public interface IAdaptiveCLIService {

    SimpleModelParams<ACLIHistoryDTO> getHistory(String historyOid);

    SimpleModelParams<ACLIResultDTO> getLastResults(String acliOid);

    ACLIDTO getGenericScript(String targetEntityType, String scriptEntityType);

    ReturnParams executeHistoricalRun(String historyOid);

    ReturnParams deleteHistoricalRuns(List<String> historyOIDs);

    /**
     * Create, get, save and copy take a session id. The history, results, script lookup and
     * validation methods work from OIDs or models alone.
     */
    SimpleModelParams<ACLIDTO> createAdaptiveCLI(String sessionId);

    Map<String, String> fetchTargetLabels(ACLIDTO from);

    SimpleModelParams<ACLIDTO> getAdaptiveCLI(String sessionId, String acliOid);

    SimpleModelParams<ScriptDTO> getScripts(String acliOid);

    ModificationParams saveAdaptiveCLI(String sessionId, ACLIDTO model);

    ModificationParams validateScript(ACLIDTO acliModel, ScriptDTO scriptModel);

    SimpleModelParams<ACLIDTO> copyAdaptiveCLI(String sessionId, String acliOid, boolean copySchema);

    boolean checkForPerlInstallation();
}
