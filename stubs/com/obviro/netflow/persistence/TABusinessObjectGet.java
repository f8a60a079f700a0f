// Stand-in for the host platform: the rule that reads traffic business objects.
package com.obviro.netflow.persistence;

public class TABusinessObjectGet {
}
