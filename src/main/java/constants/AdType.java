/*
 * Two interstitial ad kinds; their names key per-type expiry settings.
 */
package constants;

public enum AdType {
    UNIFIED_INTERSTITIAL,
    UNIFIED_INTERSTITIAL_FULLSCREEN
}
