// Stand-in for one product of the channel SDK's product query, which the game only counts.
package com.sollaza.sdk;

public class ProductQueryResult {
}
