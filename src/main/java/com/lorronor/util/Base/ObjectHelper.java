/*
 * Empty base class that IntHelper extends; it declares no members.
 */
package com.lorronor.util.Base;

public class ObjectHelper {
}
