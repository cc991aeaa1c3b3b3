package cn.dalrovio.texasholdem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.lang.reflect.Field;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the game with the stand-in server and plays a script,
 * given by -Dscript=FILE; shots go to -Dshots=DIR (target/shots); -Dscreen=WIDTHxHEIGHT sets the
 * phone's screen (800x480).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void run() throws Exception {
		File dir = new File(System.getProperty("shots", "target/shots"));
		GameHarness game = new GameHarness();
		game.opensStarted = true;
		game.start();
		try {
			for (String line : Files.readAllLines(new File(System.getProperty("script", "script.txt")).toPath(),
					StandardCharsets.UTF_8)) {
				// Drops any # comment and splits off the command word; rest keeps the remainder
				// whole for type and click, and a holds its words for numeric arguments.
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+", 2);
				String rest = w.length > 1 ? w[1] : "";
				String[] a = rest.split("\\s+");
				System.out.println("> " + line);
				switch (w[0]) {
				// A blank or comment-only line gives an empty command and does nothing.
				case "":
					break;
				case "wait":
					game.run(Long.parseLong(rest));
					break;
				case "state":
					// A missed state only prints the state actually reached; the script goes on.
					if (!game.waitState(Integer.parseInt(a[0]), a.length > 1 ? Long.parseLong(a[1]) : 30000))
						System.out.println("  state is " + game.main().s_gameState);
					break;
				case "tap":
					game.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
					break;
				case "drag":
					game.drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]),
							Integer.parseInt(a[3]));
					break;
				case "type":
					// "type 2 some text" types into field 2; without a leading number the whole
					// rest goes to field 0.
					if (a.length > 1 && a[0].matches("\\d+"))
						game.type(Integer.parseInt(a[0]), rest.substring(a[0].length()).trim());
					else
						game.type(0, rest);
					break;
				case "click":
					game.click(rest);
					break;
				case "key":
					// A name such as "enter" is looked up as KEYCODE_ENTER; digits are taken as
					// the code itself.
					game.key(rest.matches("\\d+") ? Integer.parseInt(rest) : keyCode(rest));
					break;
				case "restart":
					game.restart();
					break;
				case "home":
					game.home(Long.parseLong(rest));
					break;
				case "network":
					game.network(rest.equals("on"));
					break;
				case "page":
					Object r = game.page(a[0], a[1], Arrays.copyOfRange(a, 2, a.length));
					if (r != null)
						System.out.println("  returns " + r);
					break;
				case "shot":
					System.out.println("  saved " + game.save(dir, rest));
					break;
				default:
					throw new IllegalArgumentException("unknown command: " + line);
				}
			}
		} finally {
			// Stops the game and the server even when a command throws.
			game.stop();
			game.server.stop();
		}
	}

	private static int keyCode(String name) throws Exception {
		// An unknown key name makes getField throw NoSuchFieldException, which ends the run.
		Field f = KeyEvent.class.getField("KEYCODE_" + name.toUpperCase());
		return f.getInt(null);
	}
}
