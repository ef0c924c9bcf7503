/*
 * Writes debug lines to standard output, prefixed with the level and the stored player name.
 */
package talterio.cekuj.net.core.debug;

public class DebugTool implements Debug {

	private String player;

	@Override
	public void debug(String message, DebugLevel level) {
		// A null message prints nothing, and a null level falls back to DEBUG.
		if (message == null) {
			return;
		}
		if (level == null) {
			level = DebugLevel.DEBUG;
		}
		// Prints, for example, "[INFO] - Player <name> > text"; an unset player appears as null.
		System.out.printf("[%s] - Player %s > %s",level.name(),getPlayer(),message);
	}

	@Override
	public String getPlayer() {
		return this.player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}
}
