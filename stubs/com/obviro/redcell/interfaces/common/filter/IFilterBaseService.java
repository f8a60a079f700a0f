// Stand-in for the host platform: IFilterBaseService.
package com.obviro.redcell.interfaces.common.filter;

public interface IFilterBaseService {
}
