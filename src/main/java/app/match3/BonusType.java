/*
 * Four bonus kinds, and their declaration order fixes each ordinal.
 */
package app.match3;

public enum BonusType {
  Flip,
  Object,
  Score,
  Multiple_Collect;
}
