/*
 * The player's answer to the quit dialog that Dock.logout_game_ shows, one method per button.
 */
package com.mellerel.listen;

public interface LogoutGameListen {

	void confirm();

	void cancel();
}
