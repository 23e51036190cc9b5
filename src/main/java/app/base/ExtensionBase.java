/*
 * Empty subclass that takes all of its behaviour from LineOfSight.
 */
package app.base;

import app.radar.LineOfSight;

public class ExtensionBase
  extends LineOfSight
{
}
