// Stand-in for the host platform: Model.
package com.obviro.ddi.about;

public class Model {
}
