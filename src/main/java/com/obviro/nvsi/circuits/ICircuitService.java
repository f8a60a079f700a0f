/*
 * Returns the forward and return paths of one circuit, looked up by its OID.
 */
package com.obviro.nvsi.circuits;

import com.obviro.core.config.annotations.Service;

@Service("com.obviro.nvs.circuits.CircuitServiceImpl")
public interface ICircuitService {

    CircuitPathDTO getCircuitPath(String circuitOid);
}
