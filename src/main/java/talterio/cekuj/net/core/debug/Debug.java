/*
 * Contract for loggers that tag each message with a level and a player.
 */
package talterio.cekuj.net.core.debug;

public interface Debug {

  void debug(String message, DebugLevel level);

  String getPlayer();

}
