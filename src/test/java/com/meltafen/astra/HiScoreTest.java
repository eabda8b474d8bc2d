/*
 * Checks HiScore's ranking, capacity and file round trip. Records are added with explicit
 * timestamps, and the table is compared through the toString of its rows, which reads
 * name;score;timestamp.
 */
package com.meltafen.astra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HiScoreTest {
  @TempDir
  Path dir;

  private static int add(HiScore hiScore, String name, int score, long timestamp) {
    return hiScore.addRecord(new HiScore.ScoreRecord(name, score, timestamp), false, false);
  }

  private static String rows(HiScore hiScore) {
    return hiScore.getScores().toString();
  }

  @Test
  void ranksRecordsInAFullTable() {
    HiScore hiScore = new HiScore(3);
    // a takes index 0, then b with 20 outranks it and also takes index 0.
    assertEquals(0, add(hiScore, "a", 10, 1));
    assertEquals(0, add(hiScore, "b", 20, 1));
    // a newer record goes above an equal score
    assertEquals(1, add(hiScore, "c", 10, 2));
    // Score 5 is below every row of the full three-row table, so it gets -1 and no row.
    assertEquals(-1, hiScore.addRecord(new HiScore.ScoreRecord("d", 5, 3), true));
    // entering a full table drops the lowest row; ";" is stripped from the name
    assertEquals(1, add(hiScore, "x;y", 15, 4));
    assertEquals("[b;20;1, xy;15;4, c;10;2]", rows(hiScore));
  }

  @Test
  void saveThenLoadGivesTheSameRows() {
    HiScore hiScore = new HiScore(15);
    hiScore.addDefaults();
    // The non-ASCII name checks that the file encoding survives the save and load.
    add(hiScore, "Žofia", 70, 5);
    String file = dir.resolve("hiscore.dat").toString();
    hiScore.save(file);
    HiScore loaded = new HiScore(15);
    loaded.load(file);
    assertEquals(rows(hiScore), rows(loaded));
  }

  @Test
  void loadFallsBackSkipsAndStops() throws Exception {
    HiScore missing = new HiScore(15);
    missing.load(dir.resolve("none.dat").toString());
    // A missing file falls back to the ten default rows.
    assertEquals(10, missing.getScores().size());

    Path file = dir.resolve("hiscore.dat");
    // b;x;1 has a non-numeric score and is skipped, while bad line stops the loading, so d is
    // never read.
    Files.write(file, List.of("a;10;1", "b;x;1", "c;5;1", "bad line", "d;1;1"));
    HiScore hiScore = new HiScore(15);
    hiScore.load(file.toString());
    assertEquals("[a;10;1, c;5;1]", rows(hiScore));
  }
}
