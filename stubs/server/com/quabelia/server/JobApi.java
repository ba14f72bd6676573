// Backend stand-in: recruitment posts and job seekers. An employer's post published through the
// recruitment form (AppRecruit/pick) is a JOB record, listed by AppRecruit/work; a résumé published through the
// job seeker's form (AppJobWanted/job_wanted) is a SEEKER record, listed by AppRecruit/select. Records keep every
// field the form sent, their owner (u_id), the owner's photo and the wage as the lists show it. Each side's
// matches are the other side's records on the shelf, not the user's own, for the same post, kind of work and place.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.ok;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

final class JobApi {
    static void register(BackendServer s) {
        Listings l = s.listings;
        s.on("api/v1/AppRecruit/postdetails", c -> CarApi.detail(l, c, Listings.JOB));
        s.on("api/v1/AppJobWanted/applicant", c -> CarApi.detail(l, c, Listings.SEEKER));
        s.onUser("api/v1/AppRecruit/pick", (c, u) -> ok(CarApi.id(publish(l, Listings.JOB, c, u))));
        s.onUser("api/v1/AppJobWanted/job_wanted", (c, u) -> ok(CarApi.id(publish(l, Listings.SEEKER, c, u))));
        s.onUser("api/v1/AppRecruit/matching", (c, u) -> matches(l, Listings.SEEKER, c, u));
        s.onUser("api/v1/AppJobWanted/matching", (c, u) -> matches(l, Listings.JOB, c, u));
    }

    /**
     * A post or résumé from the form, owned by the user. Its wage: price -999 is 面议, price -1 the range min-max
     * (either bound may be left out), kept as price ("3000-5000") and as the text the lists show (money).
     */
    static Map<String, Object> publish(Listings l, String kind, BackendServer.Call c, Store.User u) {
        Map<String, Object> r = l.publish(kind, CarApi.fields(c, u));
        String range = (c.p("min") + "-" + c.p("max")).replaceAll("^-|-$", "");
        boolean negotiable = c.p("price").equals("-999") || range.isEmpty();
        r.put("price", negotiable ? "-999" : range);
        r.put("money", negotiable ? "面议" : range + "元/月");
        r.put("photo", u.photo);
        r.put("head_photo", u.photo);
        return r;
    }

    /** The records of the kind that fit the post, kind of work and place the form named, as data.list. */
    static Map<String, Object> matches(Listings l, String kind, BackendServer.Call c, Store.User u) {
        return ok(Collections.singletonMap("list", l.all(kind).stream().filter(r -> Listings.onShelf(r) && !u.userid.equals(r.get("u_id"))
                && overlap(c.p("post"), r.get("post")) && overlap(c.p("address"), r.get("address"))
                && c.p("job_nature").equals(String.valueOf(r.get("job_nature")))).collect(Collectors.toList())));
    }

    /** True when one text holds the other (挖机 and 挖机司机, 南京 and 南京市). */
    static boolean overlap(String asked, Object stored) {
        String a = asked.trim(), b = stored == null ? "" : stored.toString().trim();
        return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
    }
}
