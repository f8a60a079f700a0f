// Stand-in for the host platform: turns the model of a schedule type into the event of a rule
// outside this application and back; bound in the Factory under the type's name.
package com.obviro.redcell.ddi.schedule;

import com.obviro.runtime.IOWEvent;

import java.io.Serializable;

public interface IScheduleProvider<T extends Serializable, E extends IOWEvent> {

    String getDescription();

    String getDescription(E event);

    String getRuleName();

    E saveModel(T model);

    T loadModel(E event);
}
