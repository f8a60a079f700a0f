package com.obviro.nvs.inventory.dsi;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

/**
 * Interface to store execution/processing state information during DSI processing. There are convenience methods for storing and retrieving instances
 * within the state (based on Class to distinguish between the data to be stored).
 */
public interface IDSIStateHolder {
	<T extends IInvObject54> T invObj();

	<T extends IInvObject54> void invObj(T object);

	<T extends IOWBCDTValidationError> T error();

	<T extends IOWBCDTValidationError> void error(T object);

	<T> T stateInstance(Class<?> type);

	/**
	 * Tells whether an instance is stored under this class before stateInstance is asked for it.
	 */
	boolean hasStateInstance(Class<?> type);

	<T> T addStateInstance(T object);
}
