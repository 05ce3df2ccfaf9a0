/*
 * An empty package-private class with no fields or methods.
 */
package VelnoRen;

class SettingsStore {
}
