/*
 * Declares an empty Values class with no fields or methods.
 */
package com.mellaren.signal;

public class Values {
}
