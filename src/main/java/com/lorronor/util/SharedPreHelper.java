/*
 * Empty utility class; it declares no fields or methods.
 */
package com.lorronor.util;

public class SharedPreHelper {
}
