/*
 * Final class with no members, carrying no state or behavior.
 */
package com.zoho.zanalytics;

public final class ZRateUs$6 {
}
