/*
 * Empty class in this package with no fields or methods.
 */
package com.zoho.zanalytics;

public class ZRateUs$2$1 {
}
