package com.meltafen.astra;

import com.meltafen.uutils.logging.LogManager;
import com.meltafen.uutils.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class HiScore {
  private static final Logger    LOG            = LogManager.getLogger(HiScore.class);
  private static final String    DATA_SEPARATOR = ";";

  public static class ScoreRecord {
    public String name;
    public int    score;
    public long   timestamp;

    public ScoreRecord(String name, int score, long timestamp) {
      this.name = name;
      this.score = score;
      this.timestamp = timestamp;
    }

    @Override
    public String toString() {
      // This is the file line format: name;score;timestamp.
      return name + DATA_SEPARATOR + score + DATA_SEPARATOR + timestamp;
    }
  }

  private List<ScoreRecord>      scores         = new ArrayList<>();
  private int                    recordsMax;

  public HiScore(int recordsMax) {
    this.recordsMax = recordsMax;
  }

  public List<ScoreRecord> getScores() {
    return scores;
  }

  public int getRecordsMax() {
    return recordsMax;
  }

  /**
   * Default entries use timestamp -1 and are not saved.
   */
  public void addDefaults() {
    addRecord(new ScoreRecord("Anakin Skywalker", 500, -1), false, false);
    addRecord(new ScoreRecord("Luke Skywalker", 450, -1), false, false);
    addRecord(new ScoreRecord("Topper Harley", 400, -1), false, false);
    addRecord(new ScoreRecord("Jean-Luc Picard", 350, -1), false, false);
    addRecord(new ScoreRecord("James T. Kirk", 300, -1), false, false);
    addRecord(new ScoreRecord("Turanga Leela", 250, -1), false, false);
    addRecord(new ScoreRecord("Star Lord", 200, -1), false, false);
    addRecord(new ScoreRecord("Maverick", 150, -1), false, false);
    addRecord(new ScoreRecord("Mark Watney", 100, -1), false, false);
    addRecord(new ScoreRecord("Tryskáč McKač", 50, -1), false, false);
  }

  public void save(String filename) {
    LOG.info("Saving hiscore to '{}'", filename);
    // Overwrites the whole file. Errors are logged and not thrown.
    try (PrintStream s = new PrintStream(filename)) {
      for (ScoreRecord rec : scores) {
        s.println(rec);
      }
    } catch (Exception e) {
      LOG.error("Can't save hiscore to '{}'", filename, e);
    }
  }

  /**
   * A missing file yields the defaults. A line without exactly three fields stops reading, and the
   * rest of the file is ignored. A line with non-numeric fields is skipped. Records are re-ranked
   * and trimmed through addRecord, without saving.
   */
  public void load(String filename) {
    if (!Files.exists(Paths.get(filename))) {
      addDefaults();
      return;
    }
    try (BufferedReader r = new BufferedReader(new FileReader(filename))) {
      LOG.info("Loading hiscore from '{}'", filename);
      String line;
      while ((line = r.readLine()) != null) {
        final String[] data = line.split(DATA_SEPARATOR);
        if (data.length != 3) {
          break;
        }
        try {
          addRecord(new ScoreRecord(data[0], Integer.parseInt(data[1]), Long.parseLong(data[2])), false, false);
        } catch (NumberFormatException e) {
          continue;
        }
      }
    } catch (Exception e) {
      LOG.warn("Can't read hiscore from '{}'", filename, e);
      addDefaults();
    }
  }

  /**
   * 
   * @param newRecord
   * @return return position or -1 when outside hiscores
   * @see #addRecord(ScoreRecord, boolean, boolean)
   */
  public int addRecord(ScoreRecord newRecord) {
    return addRecord(newRecord, false);
  }

  /**
   * 
   * @param newRecord
   * @param returnPositionOnly
   * @return return position or -1 when outside hiscores
   * @see #addRecord(ScoreRecord, boolean, boolean)
   */
  public int addRecord(ScoreRecord newRecord, boolean returnPositionOnly) {
    return addRecord(newRecord, returnPositionOnly, true);
  }

  /**
   * Add new record. Returns index where record was (or must be) inserted, or
   * -1 when index is outside hiscores.
   * 
   * @param newRecord
   * @param returnPositionOnly
   *          if true only return position without adding anything
   * @param callSaveAfterAdd
   *          if true call save after adding
   * 
   * @return return position or -1 when outside hiscores
   */
  int addRecord(ScoreRecord newRecord, boolean returnPositionOnly, boolean callSaveAfterAdd) {
    // An empty list only answers the position here; a record to add goes through the checks
    // below, so it is cleaned and saved like any other.
    if (scores.isEmpty() && returnPositionOnly) {
      return 0;
    }

    int pos = 0;
    for (int i = 0; i < scores.size(); i++, pos++) {
      // Higher scores rank first. On equal scores, a record with a later or equal timestamp goes
      // above the existing one.
      if (newRecord.score > scores.get(i).score || (newRecord.score == scores.get(i).score && newRecord.timestamp >= scores.get(i).timestamp)) {
        break;
      }
    }
    // A record is accepted if it lands inside the list, or is appended while the list is below
    // recordsMax. With 15 of 15 entries and a score below all of them, pos is 15 and -1 is
    // returned.
    if ((scores.size() < recordsMax && pos == scores.size()) || pos < scores.size()) {
      if (!returnPositionOnly) {
        if (newRecord.name == null) {
          newRecord.name = "";
        }
        // Stripping the separator keeps each saved line splittable into exactly three fields.
        newRecord.name = newRecord.name.replace(DATA_SEPARATOR, "");
        scores.add(pos, newRecord);
        // Inserting into a full list pushes the lowest entry out.
        if (scores.size() > recordsMax) {
          scores.remove(scores.size() - 1);
        }
        if (callSaveAfterAdd) {
          save(AstraMain.HISCORE_FILENAME);
        }
      }
      return pos;
    }
    return -1;
  }
}
