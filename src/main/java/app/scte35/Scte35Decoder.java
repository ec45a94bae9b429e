/*
 * Turns one SCTE-35 splice_info_section into Metadata holding at most one splice command. Header
 * fields are read from bitReader with bit widths matching the standard's layout. The command body
 * is read from payloadReader, which is loaded with the same bytes. splice_command_type picks the
 * branch. Insert and time-signal commands convert their PTS values through timestampAdjuster,
 * which persists between calls. It is rebuilt before parsing whenever it is missing or no longer
 * matches the input buffer. An unknown type yields empty Metadata.
 */
package app.scte35;

import com.monetization.ads.exo.metadata.Metadata;
import com.monetization.ads.exo.metadata.scte35.PrivateCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceInsertCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceNullCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceScheduleCommand;
import com.monetization.ads.exo.metadata.scte35.TimeSignalCommand;
import com.yandex.mobile.ads.impl.ag1;
import com.yandex.mobile.ads.impl.ia1;
import com.yandex.mobile.ads.impl.vv0;
import com.yandex.mobile.ads.impl.wi0;
import com.yandex.mobile.ads.impl.wv0;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Scte35Decoder extends ia1 {
    /**
     * Both readers are reused across calls and reloaded with each section, so they hold no state
     * from earlier sections.
     */
    public final wv0 payloadReader = new wv0();
    public final vv0 bitReader = new vv0();

    /**
     * Kept across sections so that successive PTS values share one adjuster until the buffer's i
     * field differs from its c() value.
     */
    public ag1 timestampAdjuster;

    @Override
    public Metadata a(wi0 inputBuffer, ByteBuffer buffer) {
        // The adjuster is built from the buffer's e field and offset by e − i. The insert and
        // time-signal branches call it unconditionally, so it must never be null there.
        if (timestampAdjuster == null || inputBuffer.i != timestampAdjuster.c()) {
            timestampAdjuster = new ag1(inputBuffer.e);
            timestampAdjuster.a(inputBuffer.e - inputBuffer.i);
        }
        // Uses the backing array from index 0 up to the limit, so the section must start at the
        // array's start.
        byte[] sectionData = buffer.array();
        int sectionSize = buffer.limit();
        payloadReader.a(sectionSize, sectionData);
        bitReader.a(sectionSize, sectionData);

        // The 39 bits are table_id 8, three flag bits, section_length 12, protocol_version 8,
        // encrypted_packet 1 and encryption_algorithm 6.
        bitReader.d(39); // section header up to pts_adjustment
        // pts_adjustment is 33 bits: a top bit of 1 with 32 zero bits gives 4294967296.
        long ptsAdjustment = (long) bitReader.b(1) << 32 | bitReader.b(32);
        bitReader.d(20); // cw_index(8), tier(12)
        int spliceCommandLength = bitReader.b(12);
        int spliceCommandType = bitReader.b(8);
        SpliceCommand spliceCommand = null;
        // The header comes to 39 + 33 + 20 + 12 + 8 = 112 bits, i.e. 14 bytes, which is where the
        // command body begins.
        payloadReader.f(14);
        // Types other than 0, 4, 5, 6 and 255 leave spliceCommand null.
        switch (spliceCommandType) {
            case 0:
                spliceCommand = new SpliceNullCommand();
                break;
            case 4: {
                wv0 reader = payloadReader;
                // splice_schedule carries a count of events, each parsed in full before the next.
                int eventCount = reader.t();
                ArrayList events = new ArrayList<>(eventCount);
                for (int i = 0; i < eventCount; i++) {
                    long spliceEventId = reader.v();
                    // With the 0x80 cancel bit set, an event carries only its id. The remaining
                    // fields take the fixed defaults from the else branch.
                    boolean cancelIndicator = (reader.t() & 0x80) != 0;
                    ArrayList components = new ArrayList<>();
                    long breakDuration;
                    boolean autoReturn;
                    long utcSpliceTime;
                    boolean outOfNetwork;
                    boolean programSpliceFlag;
                    int uniqueProgramId;
                    int availNum;
                    int availsExpected;
                    if (!cancelIndicator) {
                        int flags = reader.t();
                        outOfNetwork = (flags & 0x80) != 0;
                        programSpliceFlag = (flags & 0x40) != 0;
                        boolean durationFlag = (flags & 0x20) != 0;
                        // Schedule times are UTC seconds, not PTS, so this branch never touches
                        // the adjuster. Where a time field is absent, -9223372036854775807 is
                        // stored.
                        utcSpliceTime = programSpliceFlag ? reader.v() : -9223372036854775807L;
                        if (!programSpliceFlag) {
                            int componentCount = reader.t();
                            components = new ArrayList<>(componentCount);
                            for (int j = 0; j < componentCount; j++) {
                                // Without program_splice_flag, each component gives a tag and its
                                // own UTC time.
                                components.add(new SpliceScheduleCommand.b(reader.t(), reader.v()));
                            }
                        }
                        if (durationFlag) {
                            long firstByte = reader.t();
                            autoReturn = (firstByte & 0x80L) != 0L;
                            // break_duration is 33 bits of 90 kHz ticks, turned into microseconds:
                            // 90000 ticks × 1000 / 90 = 1,000,000.
                            breakDuration = ((firstByte & 1L) << 32 | reader.v()) * 1000L / 90L;
                        } else {
                            breakDuration = -9223372036854775807L;
                            autoReturn = false;
                        }
                        // unique_program_id, avail_num and avails_expected follow in this order in
                        // both event layouts.
                        uniqueProgramId = reader.z();
                        availNum = reader.t();
                        availsExpected = reader.t();
                    } else {
                        utcSpliceTime = -9223372036854775807L;
                        breakDuration = -9223372036854775807L;
                        outOfNetwork = false;
                        programSpliceFlag = false;
                        autoReturn = false;
                        uniqueProgramId = 0;
                        availNum = 0;
                        availsExpected = 0;
                    }
                    events.add(new SpliceScheduleCommand.c_2(spliceEventId, cancelIndicator, outOfNetwork, programSpliceFlag, components, utcSpliceTime, autoReturn, breakDuration, uniqueProgramId, availNum, availsExpected));
                }
                spliceCommand = new SpliceScheduleCommand(events);
                break;
            }
            case 5: {
                // splice_insert holds a single event and adds splice_immediate (0x10), which
                // removes all splice times.
                wv0 reader = payloadReader;
                ag1 adjuster = timestampAdjuster;
                long spliceEventId = reader.v();
                boolean cancelIndicator = (reader.t() & 0x80) != 0;
                List componentList = Collections.emptyList();
                long breakDuration = -9223372036854775807L;
                boolean autoReturn;
                int availsExpected;
                boolean outOfNetwork;
                int uniqueProgramId;
                int availNum;
                boolean spliceImmediate;
                boolean programSpliceFlag;
                long programSplicePts;
                if (!cancelIndicator) {
                    int flags = reader.t();
                    outOfNetwork = (flags & 0x80) != 0;
                    programSpliceFlag = (flags & 0x40) != 0;
                    boolean durationFlag = (flags & 0x20) != 0;
                    spliceImmediate = (flags & 0x10) != 0;
                    // A program-wide PTS is read only for a timed program splice; otherwise the
                    // absent value is stored.
                    programSplicePts = programSpliceFlag && !spliceImmediate ? TimeSignalCommand.c(ptsAdjustment, reader) : -9223372036854775807L;
                    if (!programSpliceFlag) {
                        int componentCount = reader.t();
                        ArrayList components = new ArrayList<>(componentCount);
                        for (int i = 0; i < componentCount; i++) {
                            int componentTag = reader.t();
                            long componentSplicePts;
                            // Each component's PTS is present only when the splice is not
                            // immediate.
                            if (!spliceImmediate) {
                                componentSplicePts = TimeSignalCommand.c(ptsAdjustment, reader);
                            } else {
                                componentSplicePts = -9223372036854775807L;
                            }
                            components.add(new SpliceInsertCommand.b(componentTag, componentSplicePts, adjuster.b(componentSplicePts)));
                        }
                        componentList = components;
                    }
                    if (durationFlag) {
                        long firstByte = reader.t();
                        autoReturn = (firstByte & 0x80L) != 0L;
                        breakDuration = ((firstByte & 1L) << 32 | reader.v()) * 1000L / 90L;
                    } else {
                        autoReturn = false;
                    }
                    uniqueProgramId = reader.z();
                    availNum = reader.t();
                    availsExpected = reader.t();
                } else {
                    programSplicePts = -9223372036854775807L;
                    outOfNetwork = false;
                    programSpliceFlag = false;
                    spliceImmediate = false;
                    autoReturn = false;
                    uniqueProgramId = 0;
                    availNum = 0;
                    availsExpected = 0;
                }
                // Both the raw PTS and the adjuster's b() result are stored, including for the
                // absent value.
                spliceCommand = new SpliceInsertCommand(spliceEventId, cancelIndicator, outOfNetwork, programSpliceFlag, spliceImmediate, programSplicePts, adjuster.b(programSplicePts), componentList, autoReturn, breakDuration, uniqueProgramId, availNum, availsExpected);
                break;
            }
            case 6: {
                // time_signal is just one splice_time, read relative to pts_adjustment.
                long ptsTime = TimeSignalCommand.c(ptsAdjustment, payloadReader);
                spliceCommand = new TimeSignalCommand(ptsTime, timestampAdjuster.b(ptsTime));
                break;
            }
            case 255: {
                // The 32-bit identifier uses 4 bytes of the command length: a length of 10 leaves
                // 6 private bytes.
                long identifier = payloadReader.v();
                spliceCommandLength -= 4;
                byte[] privateBytes = new byte[spliceCommandLength];
                payloadReader.a(privateBytes, 0, spliceCommandLength);
                spliceCommand = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
                break;
            }
        }
        // A null command still returns a Metadata object, just with no entries.
        return spliceCommand == null ? new Metadata() : new Metadata(spliceCommand);
    }
}
