/*
 * Part of the server stand-in (see StandInServer). Stands in for the push server
 * http://push.example/cogame/v04/op.jsp that com.norvavel.pushmsg polls: an XML POST with cmd
 * getmsgpushinfov05 gets the messages of data/push.json newer than the client's msgvsn for their
 * type, their times set around the time of the request from the file's minute offsets; cmd
 * msgpushalter reports a click, which is kept. Replies are XML with no white space between tags,
 * as MsgPushInfoRequest.parse reads them.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses each POST body's XML into a map from the root's child element names to their trimmed
 * text. The command getmsgpushinfov05 is recorded and answered with the push.json messages whose
 * version exceeds the one msgvsn holds for their type; ptime, stime and etime are set to the
 * request time plus each message's minute offset. The command msgpushalter with a msgid is
 * recorded as a click, and any other command or an unparsable body gets st 1.
 */
final class PushServer {

    private final Map<String, Object> data;

    final List<Map<String, String>> requests = new ArrayList<>();
    final List<Map<String, String>> clicks = new ArrayList<>();

    @SuppressWarnings("unchecked")
    PushServer(File dataDir) throws Exception {
        data = (Map<String, Object>) Json.parse(new String(
                Files.readAllBytes(new File(dataDir, "push.json").toPath()), StandardCharsets.UTF_8));
    }

    synchronized StandInServer.Reply handle(byte[] body) {
        Map<String, String> request = new LinkedHashMap<>();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    request.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent().trim());
                }
            }
        } catch (Exception e) {
            return xml("<xml><st>1</st></xml>");
        }
        String cmd = request.get("cmd");
        if ("getmsgpushinfov05".equals(cmd)) {
            requests.add(request);
            return xml(messages(request.get("msgvsn")));
        }
        if ("msgpushalter".equals(cmd) && request.containsKey("msgid")) {
            clicks.add(request);
            return xml("<xml><st>0</st></xml>");
        }
        return xml("<xml><st>1</st></xml>");
    }

    /** msgvsn is "1,appversion|2,v|3,v": the message version the client holds per type. */
    @SuppressWarnings("unchecked")
    private String messages(String msgvsn) {
        Map<String, Long> held = new HashMap<>();
        for (String part : String.valueOf(msgvsn).split("\\|")) {
            String[] typeAndVersion = part.split(",", 2);
            if (typeAndVersion.length == 2) {
                try {
                    held.put(typeAndVersion[0].trim(), Long.parseLong(typeAndVersion[1].trim()));
                } catch (NumberFormatException e) {
                    // the app's own version (type 1) is no message version
                }
            }
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder types = new StringBuilder();
        int count = 0;
        for (Object t : (List<Object>) data.get("types")) {
            Map<String, Object> type = (Map<String, Object>) t;
            long since = held.getOrDefault(String.valueOf(type.get("type")), 0L);
            StringBuilder msgs = new StringBuilder();
            int n = 0;
            long version = since;
            for (Object m : (List<Object>) type.get("messages")) {
                Map<String, Object> msg = (Map<String, Object>) m;
                long v = ((Number) msg.get("version")).longValue();
                if (v <= since) continue;
                version = Math.max(version, v);
                n++;
                msgs.append("<msg>");
                tag(msgs, "id", msg.get("id"));
                tag(msgs, "msginfo", msg.get("info"));
                tag(msgs, "msgtitle", msg.get("title"));
                tag(msgs, "msgurl", msg.get("url"));
                tag(msgs, "isfp", msg.get("isfp"));
                for (String time : new String[] {"ptime", "stime", "etime"}) {
                    long minutes = ((Number) msg.get(time)).longValue();
                    tag(msgs, time, format.format(new java.util.Date(now + minutes * 60000L)));
                }
                tag(msgs, "action", msg.get("action"));
                tag(msgs, "pageid", msg.get("pageid"));
                msgs.append("</msg>");
            }
            if (n == 0) continue;
            count += n;
            types.append("<msgtype>");
            tag(types, "ac", n);
            tag(types, "tname", type.get("tname"));
            tag(types, "type", type.get("type"));
            tag(types, "msgvsn", version);
            types.append(msgs).append("</msgtype>");
        }
        StringBuilder out = new StringBuilder("<xml><st>0</st><msgpush>");
        tag(out, "ac", count);
        tag(out, "reqtime", data.get("reqtime"));
        tag(out, "viewtime", data.get("viewtime"));
        return out.append(types).append("</msgpush></xml>").toString();
    }

    private static void tag(StringBuilder out, String name, Object value) {
        out.append('<').append(name).append('>');
        if (value != null) {
            out.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        out.append("</").append(name).append('>');
    }

    private static StandInServer.Reply xml(String text) {
        return new StandInServer.Reply(200, "text/xml;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    synchronized void clear() {
        requests.clear();
        clicks.clear();
    }
}
