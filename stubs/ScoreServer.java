// Stand-in for the game's score web server, which can't be had here: a plain in-memory list
// of the scores sent in, served the way HighScoreListe reads and sends them.
// Start: java stubs/ScoreServer.java PORT   (then run the game with -Dkonvoikaos.server=http://localhost:PORT)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
	private record Innslag(String navn, int score, int spillere) {}

	private static final List<Innslag> innslag = new ArrayList<Innslag>();

	public static void main(String[] args) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/KonvoiKaos/dbget1.jsp", e -> liste(e, 1));
		server.createContext("/KonvoiKaos/dbget2.jsp", e -> liste(e, 2));
		server.createContext("/KonvoiKaos/dbmottak.jsp", ScoreServer::mottak);
		server.start();
		System.out.println("ScoreServer lytter på port " + args[0]);
	}

	// Best first; a tie keeps the older entry ahead (the sort is stable). At most 100 lines.
	private static void liste(HttpExchange e, int spillere) throws IOException
	{
		StringBuilder svar = new StringBuilder();
		synchronized (innslag)
		{
			innslag.stream().filter(i -> i.spillere() == spillere)
				.sorted(Comparator.comparingInt(Innslag::score).reversed()).limit(100)
				.forEach(i -> svar.append(svar.length() > 0 ? "\n" : "").append(i.navn()).append(';').append(i.score()));
		}
		svar(e, 200, svar.toString());
	}

	private static void mottak(HttpExchange e) throws IOException
	{
		Map<String, String> param = new HashMap<String, String>();
		String query = e.getRequestURI().getRawQuery();
		for (String del : query == null ? new String[0] : query.split("&"))
		{
			String[] kv = del.split("=", 2);
			param.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		try
		{
			Innslag nytt = new Innslag(param.get("navn"), Integer.parseInt(param.get("score")), Integer.parseInt(param.get("spillere")));
			if (nytt.navn() == null || nytt.navn().isEmpty())
				throw new IllegalArgumentException();
			synchronized (innslag) { innslag.add(nytt); }
			svar(e, 200, "ok");
		}
		catch (RuntimeException feil)
		{
			svar(e, 400, "navn, score og spillere trengs");
		}
	}

	private static void svar(HttpExchange e, int status, String tekst) throws IOException
	{
		byte[] bytes = tekst.getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		e.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream ut = e.getResponseBody()) { ut.write(bytes); }
	}
}
