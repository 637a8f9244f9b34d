/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.evvitro.likoo.Inbox;

public class Match_Get_Set {
}
