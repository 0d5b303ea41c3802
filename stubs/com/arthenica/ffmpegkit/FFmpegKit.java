// Replacement for the retired FFmpegKit: runs Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKit {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d)\\.(\\d\\d)");

    public interface CompleteCallback {
        void apply(FFmpegSession session);
    }

    public interface LogCallback {
        void apply(String line);
    }

    public interface StatisticsCallback {
        void apply(Statistics statistics);
    }

    public static class Statistics {
        private final long time;

        Statistics(long time) {
            this.time = time;
        }

        /** Whole milliseconds of the output done so far. */
        public long getTime() {
            return time;
        }
    }

    /** Runs ffmpeg with the arguments on a thread of its own; the callbacks are called from it. */
    public static FFmpegSession executeAsync(String[] arguments, CompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession();
        new Thread(() -> {
            List<String> command = new ArrayList<>(Arrays.asList(arguments));
            // This stub runs an external ffmpeg program found on the PATH, unlike FFmpegKit, which
            // runs its bundled ffmpeg library inside the app process. If no program is installed,
            // start throws and the session ends FAILED.
            command.add(0, "ffmpeg");
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                session.state = FFmpegSession.State.RUNNING;
                // ffmpeg ends its progress lines with a carriage return, on which readLine splits too.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        logCallback.apply(line);
                        Matcher time = TIME.matcher(line);
                        if (time.find()) {
                            statisticsCallback.apply(new Statistics(((Long.parseLong(time.group(1)) * 60
                                    + Long.parseLong(time.group(2))) * 60 + Long.parseLong(time.group(3))) * 1000
                                    + Long.parseLong(time.group(4)) * 10));
                        }
                    }
                }
                session.returnCode = new ReturnCode(process.waitFor());
                session.state = FFmpegSession.State.COMPLETED;
            } catch (Exception e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                session.failStackTrace = trace.toString();
                session.state = FFmpegSession.State.FAILED;
            }
            completeCallback.apply(session);
        }).start();
        return session;
    }
}
