/*
 * Stand-in for the lender's web API, which can't be reached from here. It is not the real
 * server: a small in-memory HTTP server, written from what the app sends and parses, that
 * answers every action the app uses, whatever the host and path (api.php, loanApi.php, ...).
 * Countries, states and advertisements come from stubs/places.txt and stubs/adverts.txt;
 * customers, properties and submitted forms live in memory while it runs.
 *
 * Run:  java stubs/LenderApi.java PORT   (then start the app with -Dloans.api=http://127.0.0.1:PORT)
 */
package lender;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class LenderApi
{
    static final List<String> FORM_ACTIONS = Arrays.asList(
            "loanpersonal", "debitcard", "vehicleinsur", "homeinsur", "healthinsur", "newcontact");

    final HttpServer server;
    final List<String[]> countries = new ArrayList<>();          // {id, name}
    final Map<String, List<String[]>> states = new LinkedHashMap<>(); // country id -> {id, name}
    final List<String[]> adverts = new ArrayList<>();            // {id, title, shortsub, description}
    final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
    final Map<String, Map<String, String>> properties = new LinkedHashMap<>();
    final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception
    {
        LenderApi api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Lender API stand-in on http://127.0.0.1:" + api.port());
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static LenderApi start(int port) throws IOException
    {
        return new LenderApi(port, Paths.get(System.getProperty("stubs.dir", "stubs")));
    }

    LenderApi(int port, Path data) throws IOException
    {
        for (String line : lines(data.resolve("places.txt")))
        {
            String[] f = line.split("\\|");
            countries.add(new String[]{f[0], f[1]});
            List<String[]> list = new ArrayList<>();
            for (String state : f[2].split(";"))
            {
                list.add(state.split(":", 2));
            }
            states.put(f[0], list);
        }
        for (String line : lines(data.resolve("adverts.txt")))
        {
            adverts.add(line.split("\\|"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    static List<String> lines(Path file) throws IOException
    {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
        {
            if (!line.isEmpty() && !line.startsWith("#"))
            {
                out.add(line);
            }
        }
        return out;
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The forms recorded so far, each with its "action" and every parameter it was sent. */
    public List<Map<String, String>> submissions()
    {
        synchronized (submissions)
        {
            return new ArrayList<>(submissions);
        }
    }

    void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/"))
            {
                send(exchange, "image/png", png(path.hashCode()));
                return;
            }
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String body;
            synchronized (this)
            {
                body = answer(q, base);
            }
            send(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            send(exchange, "application/json", refused("server error").getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> query(String raw)
    {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null)
        {
            return q;
        }
        for (String pair : raw.split("&"))
        {
            if (pair.isEmpty())
            {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    String answer(Map<String, String> q, String base)
    {
        String action = q.getOrDefault("action", "");
        if (FORM_ACTIONS.contains(action))
        {
            return record(action, q);
        }
        switch (action)
        {
            case "country_dts":
                List<String> cs = new ArrayList<>();
                for (String[] c : countries)
                {
                    cs.add(obj("country_id", c[0], "countryname", c[1]));
                }
                return ok("country_details", arr(cs));
            case "satate_dts":
                List<String[]> list = states.get(q.get("country_id"));
                if (list == null)
                {
                    return refused("unknown country");
                }
                List<String> ss = new ArrayList<>();
                for (String[] s : list)
                {
                    ss.add(obj("state_id", s[0], "statename", s[1]));
                }
                return ok("state_details", arr(ss));
            case "advlist":
                List<String> as = new ArrayList<>();
                for (String[] a : adverts)
                {
                    as.add(obj("adv_id", a[0], "adv_title", a[1], "adv_shortsub", a[2],
                            "adv_img", base + "/img/adv" + a[0] + ".png", "adv_description", a[3]));
                }
                return ok("advertisement_list", arr(as));
            case "register":
                return register(q);
            case "login":
                return login(q);
            case "viewprofile":
                Map<String, String> me = customers.get(q.get("customer_id"));
                if (me == null)
                {
                    return refused("unknown customer");
                }
                return ok("customer_details", obj("customer_id", me.get("customer_id"), "fullname", me.get("fullname"),
                        "email", me.get("email"), "mobile", me.get("mobile")));
            case "editprofile":
                return editProfile(q);
            case "mypropertylist":
                List<String> ps = new ArrayList<>();
                for (Map<String, String> p : properties.values())
                {
                    if (p.get("user_regid").equals(q.get("user_regid")))
                    {
                        ps.add(property(p, base));
                    }
                }
                return ps.isEmpty() ? refused("no property") : ok("property_list", arr(ps));
            case "propertydetails":
                Map<String, String> p = properties.get(q.get("property_id"));
                return p == null ? refused("unknown property") : ok("property_details", property(p, base));
            case "addproperty":
            case "editproperty":
                return saveProperty(action, q);
            default:
                return refused("unknown action");
        }
    }

    String record(String action, Map<String, String> q)
    {
        if (blank(q.get("fullname")) || blank(q.get("email")) || blank(q.get("phone")))
        {
            return refused("fullname, email and phone are required");
        }
        Map<String, String> form = new LinkedHashMap<>(q);
        submissions.add(form);
        System.out.println("LenderApi recorded " + action + ": " + form);
        return "[" + obj("status", "1", "message", "Submitted") + "]";
    }

    String register(Map<String, String> q)
    {
        if (blank(q.get("fullname")) || blank(q.get("email")) || blank(q.get("mobile")) || blank(q.get("password")))
        {
            return refused("all fields are required");
        }
        if (customerByEmail(q.get("email")) != null)
        {
            return refused("email already registered");
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("customer_id", String.valueOf(customers.size() + 1));
        for (String key : new String[]{"fullname", "email", "mobile", "password"})
        {
            c.put(key, q.get(key));
        }
        customers.put(c.get("customer_id"), c);
        return ok("customer_id", quote(c.get("customer_id")));
    }

    String login(Map<String, String> q)
    {
        Map<String, String> c = customerByEmail(q.get("username"));
        if (c == null || !c.get("password").equals(q.get("password")))
        {
            return refused("wrong email or password");
        }
        return ok("logincust_list", obj("customer_id", c.get("customer_id"), "fullname", c.get("fullname")));
    }

    String editProfile(Map<String, String> q)
    {
        Map<String, String> c = customers.get(q.get("customer_id"));
        if (c == null || blank(q.get("fullname")) || blank(q.get("email")) || blank(q.get("mobile")))
        {
            return refused("unknown customer or empty field");
        }
        Map<String, String> other = customerByEmail(q.get("email"));
        if (other != null && other != c)
        {
            return refused("email already registered");
        }
        for (String key : new String[]{"fullname", "email", "mobile", "password"})
        {
            if (!blank(q.get(key)))
            {
                c.put(key, q.get(key));
            }
        }
        return "[" + obj("status", "1", "message", "Profile updated") + "]";
    }

    String saveProperty(String action, Map<String, String> q)
    {
        String owner = q.get("user_regid");
        if (!customers.containsKey(owner) || blank(q.get("title")) || blank(q.get("type")) || blank(q.get("description")))
        {
            return refused("unknown customer or empty field");
        }
        Map<String, String> p;
        if (action.equals("addproperty"))
        {
            p = new LinkedHashMap<>();
            p.put("property_id", String.valueOf(properties.size() + 1));
            p.put("user_regid", owner);
            properties.put(p.get("property_id"), p);
        }
        else
        {
            p = properties.get(q.get("property_id"));
            if (p == null || !p.get("user_regid").equals(owner))
            {
                return refused("not your property");
            }
        }
        for (String key : new String[]{"title", "type", "description"})
        {
            p.put(key, q.get(key));
        }
        return ok("property_id", quote(p.get("property_id")));
    }

    Map<String, String> customerByEmail(String email)
    {
        for (Map<String, String> c : customers.values())
        {
            if (c.get("email").equalsIgnoreCase(email))
            {
                return c;
            }
        }
        return null;
    }

    // The app URL-decodes a property's title and description.
    static String property(Map<String, String> p, String base)
    {
        return obj("property_id", p.get("property_id"), "title", URLEncoder.encode(p.get("title"), StandardCharsets.UTF_8),
                "description", URLEncoder.encode(p.get("description"), StandardCharsets.UTF_8), "type", p.get("type"),
                "property_img", base + "/img/property" + p.get("property_id") + ".png");
    }

    static boolean blank(String value)
    {
        return value == null || value.trim().isEmpty();
    }

    static String ok(String key, String json)
    {
        return "[{\"status\":\"1\"," + quote(key) + ":" + json + "}]";
    }

    static String refused(String message)
    {
        return "[" + obj("status", "0", "message", message) + "]";
    }

    static String arr(List<String> items)
    {
        return "[" + String.join(",", items) + "]";
    }

    static String obj(String... keysAndValues)
    {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            sb.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    static String quote(String s)
    {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray())
        {
            if (ch == '"' || ch == '\\')
            {
                sb.append('\\').append(ch);
            }
            else if (ch < 0x20)
            {
                sb.append(String.format("\\u%04x", (int) ch));
            }
            else
            {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /** A 64 x 64 placeholder PNG of one solid colour, picked from the seed. */
    static byte[] png(int seed)
    {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        int[] rgb = {80 + (seed & 0x7f), 80 + ((seed >> 8) & 0x7f), 80 + ((seed >> 16) & 0x7f)};
        for (int y = 0, i = 0; y < size; y++)
        {
            raw[i++] = 0;
            for (int x = 0; x < size; x++)
            {
                for (int c : rgb)
                {
                    raw[i++] = (byte) c;
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished())
        {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data)
    {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        writeInt(out, (int) crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, int v)
    {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
