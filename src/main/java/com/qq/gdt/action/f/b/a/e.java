/*
 * Logs each outgoing request, hands it to the rest of the chain, then logs the response with the
 * elapsed milliseconds, HTTP status code and a string built by n.a, returning the response
 * unchanged.
 */
package com.qq.gdt.action.f.b.a;

import com.qq.gdt.action.f.b.i;
import com.qq.gdt.action.j.n;
import com.qq.gdt.action.j.o;
import com.qq.gdt.action.j.v;

import java.io.IOException;

/**
 * 日志拦截器
 */
public class e implements c {
    public e() {
    }

    @Override
    public i a(c.a chain) throws IOException {
        com.qq.gdt.action.f.b.g request = chain.a();
        // The timer starts before the send log, so the measured time also covers that logging
        // call.
        long nanoTime = System.nanoTime();
        o.a(v.a("Sending request %s %s", request.e(), request.a()), new Object[0]);
        i response = chain.a(request);
        long nanoTime2 = System.nanoTime();
        // Elapsed nanoseconds are divided by 1,000,000.0, so 2,500,000 ns prints as "2.5ms".
        o.a(v.a("Received response for %s in %.1fms (http status code %d)%n%s", response.a().a(),
                (nanoTime2 - nanoTime) / 1000000.0d, Integer.valueOf(response.c()), n.a(response.e().c())), new Object[0]);
        return response;
    }
}
