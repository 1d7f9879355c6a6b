// Stand-in for the channel SDK's sign-in token, which the game receives but does not read.
package com.sollaza.sdk.verify;

public class UToken {
}
