// Stand-in for the host platform: the column traffic results are sorted by.
package com.obviro.netflow.business;

public enum TASortCriteria {
    Bytes, Packets, BitsPerSec, TotalBytes, TotalPackets, TotalBitsPerSec
}
