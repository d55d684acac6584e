/*
 * Declares no members; it only serves as a type name.
 */
package leaderboard;

public interface LeaderboardInfo {
}
