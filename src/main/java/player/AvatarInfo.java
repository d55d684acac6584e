/*
 * Declares no members; implementers only take on the type.
 */
package player;

public interface AvatarInfo {
}
