// Stand-in for the channel SDK's order, which the game receives but does not read.
package com.sollaza.sdk;

public class ASCOrder {
}
