/*
 * Runs the page script in a Node child process and checks how it handles each command. runInNode
 * builds one JavaScript program around a fake video, a window bridge that collects posted messages
 * into reports, and a document whose querySelector returns that video. It runs the script in a vm
 * context and appends the test's checks. The checks reach the script only through send, which
 * calls window.messageHandler, and through fire, which replays the listeners the script added to
 * the video.
 */
package com.welrovo.fiveloop

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/**
 * Runs the page script (src/main/assets/fiveloop.js) in Node against a stand-in page whose first
 * video records what is done to it; the checks are Node's asserts.
 */
class PageScriptTest {

    /**
     * Returns all of Node's output, trimmed. console.log('passed') runs last, so the result equals
     * passed only when every check ran without throwing.
     */
    private fun runInNode(checks: String): String {
        // Kotlin templating splices checks in as raw JavaScript statements. The script path is
        // relative, so the tests must run from the project root.
        val harness = """
            const vm = require('vm'), fs = require('fs'), assert = require('assert');
            const reports = [];
            function makeVideo() {
              const listeners = {};
              return { paused: true, currentTime: 0, duration: 100, playbackRate: 1, style: 'width:50%',
                play() { this.paused = false; }, pause() { this.paused = true; },
                addEventListener(name, f) { (listeners[name] = listeners[name] || []).push(f); },
                fire(name) { (listeners[name] || []).forEach(f => f()); },
                getAttribute(name) { return this[name]; }, setAttribute(name, value) { this[name] = value; } };
            }
            let video = makeVideo();
            const window = { AndroidInterface: { postMessage: m => reports.push(m) } };
            const page = vm.createContext({ window, document: { querySelector: s => s === 'video' ? video : null } });
            const script = fs.readFileSync('src/main/assets/fiveloop.js', 'utf8');
            vm.runInContext(script, page);
            const send = m => window.messageHandler(m);
            $checks
            console.log('passed');
        """
        // Merging stderr means a failed Node assert's message becomes part of the returned text,
        // which assertEquals then shows.
        val process = ProcessBuilder("node", "-e", harness).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return output.trim()
    }

    @Test
    fun playRewindForwardAndSpeedActOnTheVideoAndReportBack() {
        // Play toggles: the first send plays and the second pauses. Forward from 97 stops at the
        // duration of 100 and stays there. Speed moves in steps of 0.25, from 1 to 1.25, then
        // twenty steps down bottom out at 0.25. Each speed step reports the new rate, so the first
        // step down reports speedDown:1x.
        assertEquals("passed", runInNode("""
            send('playVideo'); assert(!video.paused); send('playVideo'); assert(video.paused);
            video.currentTime = 3; send('rewindVideo'); assert.strictEqual(video.currentTime, 0);
            video.currentTime = 97; send('forwardVideo'); assert.strictEqual(video.currentTime, 100);
            send('forwardVideo'); assert.strictEqual(video.currentTime, 100);
            send('changeSpeedUp'); assert.strictEqual(video.playbackRate, 1.25);
            for (let i = 0; i < 20; i++) send('changeSpeedDown');
            assert.strictEqual(video.playbackRate, 0.25);
            assert.deepStrictEqual(reports.slice(0, 7), ['play', 'pause', 'rewind', 'forward', 'forward', 'speedUp:1.25x', 'speedDown:1x']);
            assert.strictEqual(reports[reports.length - 1], 'speedDown:0.25x');
        """))
    }

    @Test
    fun loopPointsRepeatTheVideoBetweenThemUntilCleared() {
        // Marking 20 after 10 jumps back to 10. A timeupdate at 20.2 is pulled back to 10, while
        // 15 is left alone. A third repeatVideo clears the loop, so 30 stays.
        assertEquals("passed", runInNode("""
            video.currentTime = 10; send('repeatVideo');
            video.currentTime = 20; send('repeatVideo');
            assert.strictEqual(video.currentTime, 10);
            video.currentTime = 20.2; video.fire('timeupdate'); assert.strictEqual(video.currentTime, 10);
            video.currentTime = 15; video.fire('timeupdate'); assert.strictEqual(video.currentTime, 15);
            send('repeatVideo');
            video.currentTime = 30; video.fire('timeupdate'); assert.strictEqual(video.currentTime, 30);
            assert.deepStrictEqual(reports, ['loopIn', 'loopOut', 'loopCleared']);
        """))
    }

    @Test
    fun fullscreenFillsThePageAndGivesTheStyleBack() {
        // The second toggle must restore the exact style the video had before, width:50%.
        assertEquals("passed", runInNode("""
            send('toggleFullscreen'); assert(video.style.includes('position:fixed'));
            send('toggleFullscreen'); assert.strictEqual(video.style, 'width:50%');
            assert.deepStrictEqual(reports, ['fullscreenOn', 'fullscreenOff']);
        """))
    }

    @Test
    fun aPageWithoutVideoIsLeftAloneAndASecondInjectionKeepsTheFirst() {
        // Running the script again must keep the first handler. With no video found, a command
        // neither throws nor reports.
        assertEquals("passed", runInNode("""
            const first = window.messageHandler;
            vm.runInContext(script, page);
            assert.strictEqual(window.messageHandler, first);
            video = null; send('playVideo');
            assert.deepStrictEqual(reports, []);
        """))
    }
}
