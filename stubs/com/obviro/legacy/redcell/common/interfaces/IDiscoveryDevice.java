// Stand-in for the host platform: a kind of device that discovery can recognize.
package com.obviro.legacy.redcell.common.interfaces;

import RedCell.Config.ClassIdentifier;

public interface IDiscoveryDevice {

    ClassIdentifier getClassIdentifier();
}
