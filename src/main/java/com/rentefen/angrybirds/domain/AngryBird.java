/*
 * Declares an empty domain class with no fields or methods.
 */
package com.rentefen.angrybirds.domain;

public class AngryBird {
}
