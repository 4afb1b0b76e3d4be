// Stand-in for the app's HTTP backend, which cannot be had: an in-process JDK HttpServer on
// 127.0.0.1 that answers the app's POST endpoints by path from in-memory state seeded from
// stubs/backend/seed.json, and serves GET of any other path from stubs/backend/files/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    private static final String OK = "100000";
    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JSONObject> models = new HashMap<>();
    private final Map<String, JSONObject> notices = new HashMap<>();

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private StandInServer(int port) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json;charset=UTF-8";
        byte[] out = null;
        int code = 200;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                JSONObject r;
                try {
                    r = answer(path, form(ex.getRequestBody()));
                } catch (NoSession e) {
                    r = state("200027", "请先登录");
                }
                if (r != null) {
                    out = r.toString().getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Path f = Paths.get("stubs/backend/files", path);
                if (Files.isRegularFile(f)) {
                    out = Files.readAllBytes(f);
                    type = path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        if (out == null) {
            code = 404;
            out = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        JSONObject a, n;
        switch (path) {
            case "/userinfo/appLogin.html":
                a = account(p.get("mobile"));
                if (a == null || !a.getString("password").equals(p.get("password"))) {
                    return state("200001", "手机号或密码错误");
                }
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, a.getString("mobile"));
                a.put("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return ok(new JSONObject().put("jsessionid", sid));
            case "/userinfo/appIsLogin.html":
                who(p);
                return state("101101", "已登录");
            case "/secretaries/getSig.html":
                a = who(p);
                return ok(new JSONObject().put("sig", "sig-" + p.get("jsessionid")).put("Mobile", a.getString("mobile")));
            case "/infoshow/mobileSecretariesHomePage2.html":
                a = who(p);
                JSONObject info = new JSONObject().put("user_info", user(a));
                for (String k : new String[]{"STOCK_CODE", "NAME", "INDUSTRY", "SPONSORED_BROKER"}) {
                    info.put(k, a.optString(k));
                }
                return ok(new JSONObject().put("basic_info", info));
            case "/secretaries/mobileSecretariesIntercept.html":
            case "/secretaries/dmIntercept.html":
                return role(p, "secretary", "请先完成董秘身份验证");
            case "/zhiNengXinPi/mobileQuanShangGeRenXinXi.html":
                a = who(p);
                return ok(new JSONObject().put("qsjc", a.optString("qsjc")).put("UserXinXiMap", user(a)));
            case "/zhiNengXinPi/mobileQuanShangHomePage.html":
                return role(p, "broker", "请先补充券商信息");
            case "/IntelligenceResearchReportData/queryYanBao.html":
                return ok(new JSONObject().put("list", who(p).getJSONArray("reports")));
            case "/moXingKJ/moXinInfo.html":
                return moXinInfo(who(p), String.valueOf(p.get("seCode")));
            case "/moXingKJ/moXinJieGuo.html":
                return moXinJieGuo(who(p), p);
            case "/secretaries/intelligenceGg13.html":
            case "/secretaries/updateIntelligenceGg13.html":
                who(p);
                n = notice(p.get("id"));
                notices.put(p.get("id"), n);
                JSONObject d = n.getJSONObject("detail");
                for (Map.Entry<String, String> e : p.entrySet()) {
                    String k = e.getKey(), v = e.getValue();
                    if (k.equals("yasyqks")) {
                        d.put(k, upperKeys(v));
                    } else if (k.equals("bcwj_url")) {
                        d.put("urls", new JSONArray(v.isEmpty() ? "[]" : v));
                    } else if (!k.matches("jsessionid|mobileType|id|status")) {
                        d.put(k.toUpperCase(Locale.ROOT), v);
                    }
                }
                n.put("status", path.contains("update") ? p.get("status") : "0");
                return ok("upload/sample.pdf");
            case "/secretaries/getIntelligenceMbDetails13.html":
                who(p);
                n = notice(p.get("id"));
                JSONObject data = new JSONObject().put("detail", n.getJSONObject("detail"));
                for (int i = 1; i <= 4; i++) {
                    String m = n.optString("MULU" + i);
                    data.put("STATUS" + i, m.isEmpty() ? "0" : "1").put("MULU" + i, m);
                }
                return ok(data);
            case "/secretaries/intelligenceGgTj.html":
            case "/newZhiNengXinPi/tongGuoGongGao.html":
            case "/newZhiNengXinPi/daHuiGongGao.html":
                who(p);
                n = notices.get(p.get("id"));
                if (n == null) {
                    return state("300001", "公告不存在");
                }
                if (path.contains("daHui")) {
                    for (int i = 1; i <= 4; i++) {
                        n.put("MULU" + i, p.getOrDefault("jianYi" + i, ""));
                    }
                }
                n.put("status", path.contains("Tj") ? "1" : path.contains("tongGuo") ? "3" : "2");
                return ok("");
            default:
                return null;
        }
    }

    /** Saved model of the account for the stock, or the stock's defaults; an empty yearList for an unknown stock. */
    private JSONObject moXinInfo(JSONObject a, String code) throws JSONException {
        JSONObject s = seed.getJSONObject("stocks").optJSONObject(code);
        JSONObject g = new JSONObject();
        JSONArray years = new JSONArray();
        if (s != null) {
            g = new JSONObject(s.getJSONObject("gjb").toString());
            for (int i = 1; i <= 10; i++) {
                years.put(String.valueOf(s.getInt("baseYear") + i));
            }
            JSONObject m = models.get(a.getString("mobile") + "/" + code);
            if (m != null) {
                for (Iterator<String> it = m.keys(); it.hasNext(); ) {
                    String k = it.next();
                    g.put(k, m.get(k));
                }
            }
        }
        return new JSONObject().put("state", OK).put("gjbData", g.put("yearList", years));
    }

    /**
     * Two-stage DCF: revenue grows by the ten posted yearly rates, after-tax operating profit =
     * revenue x pre-tax margin x (1 - tax), net cash flow = that x (1 - reinvestment rate),
     * discounted at the WACC with a terminal value at the perpetual growth rate.
     */
    private JSONObject moXinJieGuo(JSONObject a, Map<String, String> p) throws JSONException {
        String code = String.valueOf(p.get("seCode"));
        JSONObject s = seed.getJSONObject("stocks").optJSONObject(code);
        if (s == null) {
            return state("300002", "该股票暂不支持估值");
        }
        double margin = pct(p, "xiShuiQianLiRunLvYX"), tax = pct(p, "youXiaoShuiLvYX"), reinvest = pct(p, "zaiTouZiBiLvYX");
        double w = pct(p, "jiaQuanPinJunZiJinChengBen"), g = pct(p, "minYiZengZhangLvYX");
        double rev = s.getDouble("revenue"), ncf = 0, first = 0, ev = 0;
        JSONArray r1 = new JSONArray(), r2 = new JSONArray(), r3 = new JSONArray(), years = new JSONArray();
        for (int t = 0; t <= 10; t++) {
            String rate = t == 0 ? "" : p.get(t <= 5 ? "yuCe10" + t : "yuCe20" + (t - 5));
            if (t > 0) {
                rev *= 1 + Double.parseDouble(rate) / 100;
            }
            double nopat = rev * margin * (1 - tax);
            ncf = nopat * (1 - reinvest);
            if (t > 0) {
                ev += ncf / Math.pow(1 + w, t);
            }
            if (t == 1) {
                first = ncf;
            }
            r1.put(f(rev));
            r2.put(f(nopat));
            r3.put(f(ncf));
            years.put(new JSONObject().put("year", String.valueOf(s.getInt("baseYear") + t)).put("yearValue", rate));
        }
        ev += ncf * (1 + g) / (w - g) / Math.pow(1 + w, 10);
        double shares = s.getDouble("shares");
        JSONObject res = new JSONObject().put("qiYeJiaZhi", f(ev)).put("zongGuBen", f(shares)).put("meiGuJiaZhi", f(ev / shares))
                .put("PE", f(ev / s.getDouble("netProfit"))).put("PB", f(ev / s.getDouble("netAssets"))).put("EVNCF", f(ev / first))
                .put("conent", "按两阶段现金流折现模型测算，" + s.getJSONObject("gjb").getJSONObject("gsxx").getString("COMPANYNAME")
                        + "每股价值约为" + f(ev / shares) + "元。");
        JSONObject enty = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().matches("yuCe.*|seCode|mobileType|jsessionid|yinFuZhangKuan")) {
                enty.put("YU" + e.getKey().toUpperCase(Locale.ROOT), e.getValue());
            }
        }
        for (Iterator<String> it = res.keys(); it.hasNext(); ) {
            String k = it.next();
            enty.put(k.toUpperCase(Locale.ROOT), res.get(k));
        }
        models.put(a.getString("mobile") + "/" + code, new JSONObject().put("entyMap", enty).put("bYearList", years)
                .put("bYinyeshouruList", r1).put("bShuihoujinlirunkjList", r2).put("bGongsijinxianjingliuList", r3));
        res.put("newList", new JSONArray().put(r1).put(r2).put(r3));
        return new JSONObject().put("state", OK).put("gjbData", res);
    }

    private JSONObject notice(String id) throws JSONException {
        JSONObject n = notices.get(id);
        return n != null ? n : new JSONObject().put("detail", new JSONObject().put("yasyqks", new JSONArray())
                .put("urls", new JSONArray()).put("PUBLICATION_DATE", ""));
    }

    private static JSONArray upperKeys(String text) throws JSONException {
        JSONArray in = new JSONArray(text.isEmpty() ? "[]" : text), out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject o = in.getJSONObject(i), u = new JSONObject();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                u.put(k.toUpperCase(Locale.ROOT), o.get(k));
            }
            out.put(u);
        }
        return out;
    }

    private JSONObject account(String mobile) throws JSONException {
        JSONArray list = seed.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("mobile").equals(mobile)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject who(Map<String, String> p) throws JSONException {
        JSONObject a = account(sessions.get(p.get("jsessionid")));
        if (a == null) {
            throw new NoSession();
        }
        return a;
    }

    private JSONObject role(Map<String, String> p, String role, String info) throws JSONException {
        return role.equals(who(p).getString("role")) ? state(OK, "成功") : state("200153", info);
    }

    private static JSONObject user(JSONObject a) throws JSONException {
        return new JSONObject().put("loginTime", a.optString("loginTime")).put("userName", a.getString("userName"))
                .put("userImg", new JSONObject().put("imagePath", a.getString("imagePath")));
    }

    private static JSONObject state(String state, String info) throws JSONException {
        return new JSONObject().put("state", state).put("info", info);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return state(OK, "成功").put("data", data);
    }

    private static double pct(Map<String, String> p, String key) {
        return Double.parseDouble(p.get(key)) / 100;
    }

    private static String f(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int r; (r = in.read(b)) > 0; ) {
            buf.write(b, 0, r);
        }
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static class NoSession extends RuntimeException {
    }
}
