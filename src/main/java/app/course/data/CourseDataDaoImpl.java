package app.course.data;

import android.database.Cursor;

import b.u.b_2;
import b.u.d_2;
import b.u.f_2;
import b.u.g_2;
import b.w.a.f.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class CourseDataDaoImpl implements CategoryQueries {

  /**
   * Every statement and query in this class runs against this one instance.
   */
  public final d_2 database;

  public final b_2
      insertionAdapter;

  public final g_2 deleteStatement;

  public final g_2 updatePackagePathStatement;

  public final g_2 updateZipFileStatement;

  public final g_2 updateProgressStatement;

  public final g_2 updateChildrenStatement;

  public final g_2 updateDownloadedStatement;

  public final g_2 markDownloadedStatement;

  /**
   * The constructor only creates the statement objects. No SQL is run until a method is called.
   */
  public CourseDataDaoImpl(d_2 database) {
    this.database = database;
    this.insertionAdapter = new b_2(database) {
      @Override
      public String c() {
        // nullif(?, 0) turns a bound primaryId of 0 into NULL, so an entity whose b is still 0 is
        // written with a NULL key rather than the literal 0. A nonzero b is written as given.
        // Because of OR REPLACE, any existing row that clashes with the new one on a uniqueness
        // constraint is deleted first instead of the insert failing.
        return "INSERT OR REPLACE INTO `CourseDataTable`(`primaryId`,`id`,`userID`,`toolbar_logo`,`name`,`description`,`shortDescription`,`provider`,`enrolledUserCount`,`hasChild`,`nodeType`,`startDate`,`endDate`,`programId`,`nodeCompletionPercent`,`cType`,`link`,`applicationCode`,`lmsUserId`,`referenceId`,`lmsProductId`,`points`,`productCode`,`batchSessionId`,`digitalAssetId`,`packagePath`,`zipFilePath`,`packageSize`,`isDownloaded`,`isSelected`,`isChildrenDownloaded`,`isTestNode`,`isTestCompleted`,`isSubmitionsOver`,`preferences`,`downloadType`,`order`,`isSequenceEnabled`,`noOfAssetsTagged`,`noOfAssetsCompleted`,`noOfCoursesTagged`,`categoryId`,`ContentCategory`,`isCLTNode`,`TrainingEventId`,`isCourseNode`,`RegistrationStatus`,`isCourseFeedbackNeeded`,`isCertificateEnabled`,`packageIdentifier`,`Progression`,`packageVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(e_2 statement,
          Object object) {
        // Binding positions follow the column list in c() one for one. b goes to 1 (primaryId), c
        // to 2 (id), and so on up to a0 at 52 (packageVersion). Adding, removing or moving a
        // column means changing both the list and every index after it.
        CategoryData entity = (CategoryData) object;
        statement.b.bindLong(1, entity.b);
        statement.b.bindLong(2, entity.c);
        // Android's bindString rejects null, so each nullable string takes the bindNull branch
        // instead and is stored as SQL NULL.
        if (entity.d == null) {
          statement.b.bindNull(3);
        } else {
          statement.b.bindString(3, entity.d);
        }
        if (entity.e == null) {
          statement.b.bindNull(4);
        } else {
          statement.b.bindString(4, entity.e);
        }
        if (entity.f == null) {
          statement.b.bindNull(5);
        } else {
          statement.b.bindString(5, entity.f);
        }
        if (entity.g == null) {
          statement.b.bindNull(6);
        } else {
          statement.b.bindString(6, entity.g);
        }
        if (entity.h == null) {
          statement.b.bindNull(7);
        } else {
          statement.b.bindString(7, entity.h);
        }
        if (entity.i == null) {
          statement.b.bindNull(8);
        } else {
          statement.b.bindString(8, entity.i);
        }
        statement.b.bindLong(9, entity.j);
        if (entity.k == null) {
          statement.b.bindNull(10);
        } else {
          statement.b.bindString(10, entity.k);
        }
        if (entity.l == null) {
          statement.b.bindNull(11);
        } else {
          statement.b.bindString(11, entity.l);
        }
        if (entity.m == null) {
          statement.b.bindNull(12);
        } else {
          statement.b.bindString(12, entity.m);
        }
        if (entity.n == null) {
          statement.b.bindNull(13);
        } else {
          statement.b.bindString(13, entity.n);
        }
        statement.b.bindLong(14, entity.o);
        if (entity.p == null) {
          statement.b.bindNull(15);
        } else {
          statement.b.bindString(15, entity.p);
        }
        if (entity.q == null) {
          statement.b.bindNull(16);
        } else {
          statement.b.bindString(16, entity.q);
        }
        if (entity.r == null) {
          statement.b.bindNull(17);
        } else {
          statement.b.bindString(17, entity.r);
        }
        if (entity.s == null) {
          statement.b.bindNull(18);
        } else {
          statement.b.bindString(18, entity.s);
        }
        if (entity.t == null) {
          statement.b.bindNull(19);
        } else {
          statement.b.bindString(19, entity.t);
        }
        if (entity.u == null) {
          statement.b.bindNull(20);
        } else {
          statement.b.bindString(20, entity.u);
        }
        if (entity.v == null) {
          statement.b.bindNull(21);
        } else {
          statement.b.bindString(21, entity.v);
        }
        if (entity.w == null) {
          statement.b.bindNull(22);
        } else {
          statement.b.bindString(22, entity.w);
        }
        if (entity.x == null) {
          statement.b.bindNull(23);
        } else {
          statement.b.bindString(23, entity.x);
        }
        if (entity.y == null) {
          statement.b.bindNull(24);
        } else {
          statement.b.bindString(24, entity.y);
        }
        if (entity.z == null) {
          statement.b.bindNull(25);
        } else {
          statement.b.bindString(25, entity.z);
        }
        if (entity.A == null) {
          statement.b.bindNull(26);
        } else {
          statement.b.bindString(26, entity.A);
        }
        if (entity.B == null) {
          statement.b.bindNull(27);
        } else {
          statement.b.bindString(27, entity.B);
        }
        if (entity.C == null) {
          statement.b.bindNull(28);
        } else {
          statement.b.bindString(28, entity.C);
        }
        statement.b.bindLong(29, entity.D);
        // Booleans are stored as 1 or 0. The readers turn any nonzero value back into true, so 1
        // and 0 must stay the only values written.
        final int tmp2 = entity.E ? 1 : 0;
        statement.b.bindLong(30, tmp2);
        final int tmp3 = entity.F ? 1 : 0;
        statement.b.bindLong(31, tmp3);
        final int tmp4 = entity.G ? 1 : 0;
        statement.b.bindLong(32, tmp4);
        final int tmp5 = entity.H ? 1 : 0;
        statement.b.bindLong(33, tmp5);
        final int tmp6 = entity.I ? 1 : 0;
        statement.b.bindLong(34, tmp6);
        if (entity.J == null) {
          statement.b.bindNull(35);
        } else {
          statement.b.bindString(35, entity.J);
        }
        if (entity.K == null) {
          statement.b.bindNull(36);
        } else {
          statement.b.bindString(36, entity.K);
        }
        statement.b.bindLong(37, entity.L);
        final int tmp7 = entity.M ? 1 : 0;
        statement.b.bindLong(38, tmp7);
        statement.b.bindLong(39, entity.N);
        statement.b.bindLong(40, entity.O);
        statement.b.bindLong(41, entity.P);
        statement.b.bindLong(42, entity.Q);
        if (entity.R == null) {
          statement.b.bindNull(43);
        } else {
          statement.b.bindString(43, entity.R);
        }
        final int tmp8 = entity.S ? 1 : 0;
        statement.b.bindLong(44, tmp8);
        statement.b.bindLong(45, entity.T);
        final int tmp9 = entity.U ? 1 : 0;
        statement.b.bindLong(46, tmp9);
        statement.b.bindLong(47, entity.V);
        statement.b.bindLong(48, entity.W);
        statement.b.bindLong(49, entity.X);
        if (entity.Y == null) {
          statement.b.bindNull(50);
        } else {
          statement.b.bindString(50, entity.Y);
        }
        if (entity.Z == null) {
          statement.b.bindNull(51);
        } else {
          statement.b.bindString(51, entity.Z);
        }
        if (entity.a0 == null) {
          statement.b.bindNull(52);
        } else {
          statement.b.bindString(52, entity.a0);
        }
      }
    };
    // The delete matches all four of programId, id, userID and isTestNode. A row that differs only
    // in isTestNode is left in place.
    this.deleteStatement = new g_2(database) {
      @Override
      public String c() {
        return "DELETE FROM CourseDataTable WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    this.updatePackagePathStatement = new g_2(database) {
      @Override
      public String c() {
        return "UPDATE CourseDataTable SET packagePath=? WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    this.updateZipFileStatement = new g_2(database) {
      @Override
      public String c() {
        return "UPDATE CourseDataTable SET zipFilePath=?, packageSize=? WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    this.updateProgressStatement = new g_2(database) {
      @Override
      public String c() {
        // SQLite matches column names without regard to case, so progression here sets the
        // Progression column written by the insert.
        return "UPDATE CourseDataTable SET nodeCompletionPercent=?,isTestCompleted=?,isSubmitionsOver=?, noOfAssetsCompleted=?,progression=? WHERE programId=? and id=? and userID=? and isTestNode=? ";
      }
    };
    this.updateChildrenStatement = new g_2(database) {
      @Override
      public String c() {
        return "UPDATE CourseDataTable SET isChildrenDownloaded=? WHERE programId=? and id=? and userID=?  and isTestNode=?";
      }
    };
    this.updateDownloadedStatement = new g_2(database) {
      @Override
      public String c() {
        return "UPDATE CourseDataTable SET isDownloaded=? WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    new AtomicBoolean(false);
    this.markDownloadedStatement = new g_2(database) {
      @Override
      public String c() {
        return "UPDATE CourseDataTable SET isDownloaded=1 WHERE programId=? and id=? and isTestNode=?";
      }
    };
  }

  @Override
  public void deleteCourse(int programId, int id, String userId, boolean isTestNode) {
    final e_2 _stmt = deleteStatement.a();
    database.b();
    try {
      _stmt.b.bindLong(1, programId);
      _stmt.b.bindLong(2, id);
      // userID=? against a bound NULL is never true in SQL, so a null userId deletes no row.
      if(userId==null) {
        _stmt.b.bindNull(3);
      } else {
        _stmt.b.bindString(3, userId);
      };
      final int tmp = isTestNode ? 1 : 0;
      _stmt.b.bindLong(4, tmp);
      _stmt.m();
      // i() is reached only when m() returned normally. If anything earlier throws, the catch runs
      // f() and d(_stmt) and rethrows, so f() runs exactly once on either path.
      database.i();
    } catch (Throwable t) {
      database.f();
      deleteStatement.d(_stmt);
      throw t;
    }
    database.f();
    // The success path releases the statement inline instead of calling d(_stmt). The flag in a is
    // cleared only when this call got the shared instance held in c.
    g_2 _tmp=deleteStatement;
    if (_stmt == _tmp.c) {
      _tmp.a.set(false);
    }
  }

  @Override
  public void updatePackagePath(int id, int program_id, String path,
      String userId, boolean isitTestNode) {
    final e_2 _stmt = updatePackagePathStatement.a();
    database.b();
    try {
      // A null path is written as NULL, clearing packagePath for the matched row.
      if(path==null) {
        _stmt.b.bindNull(1);
      } else {
        _stmt.b.bindString(1, path);
      };
      _stmt.b.bindLong(2, id);
      _stmt.b.bindLong(3, program_id);
      // With a null userId the WHERE clause compares userID to NULL, so no row is updated.
      if(userId==null) {
        _stmt.b.bindNull(4);
      } else {
        _stmt.b.bindString(4, userId);
      };
      final int tmp = isitTestNode ? 1 : 0;
      _stmt.b.bindLong(5, tmp);
      _stmt.m();
      database.i();
    } catch (Throwable t) {
      database.f();
      updatePackagePathStatement.d(_stmt);
      throw t;
    }
    database.f();
    g_2 _tmp=updatePackagePathStatement;
    if (_stmt == _tmp.c) {
      _tmp.a.set(false);
    }
  }

  @Override
  public void updateProgress(int id, int program_id, String progress,
      String userId, boolean isTestCompleted, boolean isSubmitionsOver, boolean isTestNode, int noOfAssetsCompleted, String progression) {
    final e_2 _stmt = updateProgressStatement.a();
    database.b();
    try {
      // A null progress clears nodeCompletionPercent. A null progression likewise clears
      // Progression further down.
      if(progress==null) {
        _stmt.b.bindNull(1);
      } else {
        _stmt.b.bindString(1, progress);
      };
      // Both flags are stored as 1 or 0, the same encoding the insert uses, so later reads see
      // them as booleans.
      final int tmp = isTestCompleted ? 1 : 0;
      _stmt.b.bindLong(2, tmp);
      final int tmp2 = isSubmitionsOver ? 1 : 0;
      _stmt.b.bindLong(3, tmp2);
      _stmt.b.bindLong(4, noOfAssetsCompleted);
      if(progression==null) {
        _stmt.b.bindNull(5);
      } else {
        _stmt.b.bindString(5, progression);
      };
      _stmt.b.bindLong(6, id);
      _stmt.b.bindLong(7, program_id);
      if(userId==null) {
        _stmt.b.bindNull(8);
      } else {
        _stmt.b.bindString(8, userId);
      };
      final int tmp3 = isTestNode ? 1 : 0;
      _stmt.b.bindLong(9, tmp3);
      _stmt.m();
      database.i();
    } catch (Throwable t) {
      database.f();
      updateProgressStatement.d(_stmt);
      throw t;
    }
    database.f();
    g_2 _tmp=updateProgressStatement;
    if (_stmt == _tmp.c) {
      _tmp.a.set(false);
    }
  }

  @Override
  public void updateDownloaded(int id, int program_id, int downloaded, String user_id, boolean isTestNodee) {
    final e_2 _stmt = updateDownloadedStatement.a();
    database.b();
    try {
      // downloaded is written as given, with no range check. 3 is the value that
      // getDownloadableCourses and getDownloadedCourses split on.
      _stmt.b.bindLong(1, downloaded);
      _stmt.b.bindLong(2, id);
      _stmt.b.bindLong(3, program_id);
      if(user_id==null) {
        _stmt.b.bindNull(4);
      } else {
        _stmt.b.bindString(4, user_id);
      };
      final int tmp = isTestNodee ? 1 : 0;
      _stmt.b.bindLong(5, tmp);
      _stmt.m();
      database.i();
    } catch (Throwable t) {
      database.f();
      updateDownloadedStatement.d(_stmt);
      throw t;
    }
    database.f();
    g_2 _tmp=updateDownloadedStatement;
    if (_stmt == _tmp.c) {
      _tmp.a.set(false);
    }
  }

  @Override
  public void insert(CategoryData data) {
    database.b();
    try {
      insertionAdapter.f(data);
      database.i();
    } finally {
      database.f();
    }
  }

  @Override
  public List<CategoryData> getDownloadableCourses(int program_id, String userId) {
    // != 3 drops rows whose isDownloaded is 3, and NOT isTestNode keeps only rows whose isTestNode
    // is 0. A row with NULL in either column makes the test NULL and is left out.
    final String _sql = "Select * from CourseDataTable WHERE programId=? and isDownloaded != 3 and NOT isTestNode and userID=?";
    // 2 is the number of ? placeholders in _sql. It has to change whenever a placeholder is added
    // or removed.
    final f_2 _statement = f_2.U(_sql, 2);
    int _argIndex = 1;
    _statement.V(_argIndex, program_id);
    _argIndex=2;
    if(userId==null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userId);
    };
    final Cursor _cursor = database.h(_statement);
    try {
      // Indexes are looked up by name once per query, so the column order returned by SELECT *
      // does not matter. getColumnIndexOrThrow throws IllegalArgumentException if a column is
      // missing from the table.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      // The list is sized from getCount. A query with no matching rows returns an empty list,
      // never null.
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        _item.b = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c = _cursor.getInt(_cursorIndexOfId);
        _item.d = _cursor.getString(_cursorIndexOfUserID);
        _item.e = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.f = _cursor.getString(_cursorIndexOfName);
        _item.g = _cursor.getString(_cursorIndexOfDescription);
        _item.h = _cursor.getString(_cursorIndexOfShortDescription);
        _item.i = _cursor.getString(_cursorIndexOfProvider);
        _item.j = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.k = _cursor.getString(_cursorIndexOfHasChild);
        _item.l = _cursor.getString(_cursorIndexOfNodeType);
        _item.m = _cursor.getString(_cursorIndexOfStartDate);
        _item.n = _cursor.getString(_cursorIndexOfEndDate);
        _item.o = _cursor.getInt(_cursorIndexOfProgramId);
        _item.p = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.q = _cursor.getString(_cursorIndexOfCType);
        _item.r = _cursor.getString(_cursorIndexOfLink);
        _item.s = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.t = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.u = _cursor.getString(_cursorIndexOfReferenceId);
        _item.v = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.w = _cursor.getString(_cursorIndexOfPoints);
        _item.x = _cursor.getString(_cursorIndexOfProductCode);
        _item.y = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.z = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.A = _cursor.getString(_cursorIndexOfPackagePath);
        _item.B = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.C = _cursor.getString(_cursorIndexOfPackageSize);
        _item.D = _cursor.getInt(_cursorIndexOfIsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.E = _tmp != 0;
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.F = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.G = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.H = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.I = _tmp5 != 0;
        _item.J = _cursor.getString(_cursorIndexOfPreferences);
        _item.K = _cursor.getString(_cursorIndexOfDownloadType);
        _item.L = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.M = _tmp6 != 0;
        _item.N = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.O = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.P = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.Q = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.R = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.S = _tmp7 != 0;
        _item.T = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.U = _tmp8 != 0;
        _item.V = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.W = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.X = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.Y = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.Z = _cursor.getString(_cursorIndexOfProgression);
        _item.a0 = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }

  @Override
  public List<CategoryData> getDownloadedCourses(String userId) {
    // This filter is the complement of the isDownloaded test in getDownloadableCourses. Test nodes
    // are not excluded here, and rows with NULL isDownloaded appear in neither result.
    final String _sql = "Select * from CourseDataTable WHERE isDownloaded == 3 and userID=?";
    final f_2 _statement = f_2.U(_sql, 1);
    int _argIndex = 1;
    if(userId==null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userId);
    };
    final Cursor _cursor = database.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        _item.b = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c = _cursor.getInt(_cursorIndexOfId);
        _item.d = _cursor.getString(_cursorIndexOfUserID);
        _item.e = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.f = _cursor.getString(_cursorIndexOfName);
        _item.g = _cursor.getString(_cursorIndexOfDescription);
        _item.h = _cursor.getString(_cursorIndexOfShortDescription);
        _item.i = _cursor.getString(_cursorIndexOfProvider);
        _item.j = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.k = _cursor.getString(_cursorIndexOfHasChild);
        _item.l = _cursor.getString(_cursorIndexOfNodeType);
        _item.m = _cursor.getString(_cursorIndexOfStartDate);
        _item.n = _cursor.getString(_cursorIndexOfEndDate);
        _item.o = _cursor.getInt(_cursorIndexOfProgramId);
        _item.p = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.q = _cursor.getString(_cursorIndexOfCType);
        _item.r = _cursor.getString(_cursorIndexOfLink);
        _item.s = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.t = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.u = _cursor.getString(_cursorIndexOfReferenceId);
        _item.v = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.w = _cursor.getString(_cursorIndexOfPoints);
        _item.x = _cursor.getString(_cursorIndexOfProductCode);
        _item.y = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.z = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.A = _cursor.getString(_cursorIndexOfPackagePath);
        _item.B = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.C = _cursor.getString(_cursorIndexOfPackageSize);
        _item.D = _cursor.getInt(_cursorIndexOfIsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.E = _tmp != 0;
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.F = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.G = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.H = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.I = _tmp5 != 0;
        _item.J = _cursor.getString(_cursorIndexOfPreferences);
        _item.K = _cursor.getString(_cursorIndexOfDownloadType);
        _item.L = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.M = _tmp6 != 0;
        _item.N = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.O = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.P = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.Q = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.R = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.S = _tmp7 != 0;
        _item.T = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.U = _tmp8 != 0;
        _item.V = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.W = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.X = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.Y = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.Z = _cursor.getString(_cursorIndexOfProgression);
        _item.a0 = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }

  @Override
  public List<CategoryData> getCoursesByProgram(int program_id, String userId) {
    // `order` needs backticks because ORDER is an SQL keyword. Rows with equal order values come
    // back in no guaranteed order.
    final String _sql = "SELECT * FROM CourseDataTable WHERE programId=? and userID=? ORDER BY `order` ASC";
    final f_2 _statement = f_2.U(_sql, 2);
    int _argIndex = 1;
    _statement.V(_argIndex, program_id);
    _argIndex=2;
    if(userId==null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userId);
    };
    final Cursor _cursor = database.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        _item.b = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c = _cursor.getInt(_cursorIndexOfId);
        _item.d = _cursor.getString(_cursorIndexOfUserID);
        _item.e = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.f = _cursor.getString(_cursorIndexOfName);
        _item.g = _cursor.getString(_cursorIndexOfDescription);
        _item.h = _cursor.getString(_cursorIndexOfShortDescription);
        _item.i = _cursor.getString(_cursorIndexOfProvider);
        _item.j = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.k = _cursor.getString(_cursorIndexOfHasChild);
        _item.l = _cursor.getString(_cursorIndexOfNodeType);
        _item.m = _cursor.getString(_cursorIndexOfStartDate);
        _item.n = _cursor.getString(_cursorIndexOfEndDate);
        _item.o = _cursor.getInt(_cursorIndexOfProgramId);
        _item.p = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.q = _cursor.getString(_cursorIndexOfCType);
        _item.r = _cursor.getString(_cursorIndexOfLink);
        _item.s = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.t = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.u = _cursor.getString(_cursorIndexOfReferenceId);
        _item.v = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.w = _cursor.getString(_cursorIndexOfPoints);
        _item.x = _cursor.getString(_cursorIndexOfProductCode);
        _item.y = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.z = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.A = _cursor.getString(_cursorIndexOfPackagePath);
        _item.B = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.C = _cursor.getString(_cursorIndexOfPackageSize);
        _item.D = _cursor.getInt(_cursorIndexOfIsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.E = _tmp != 0;
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.F = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.G = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.H = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.I = _tmp5 != 0;
        _item.J = _cursor.getString(_cursorIndexOfPreferences);
        _item.K = _cursor.getString(_cursorIndexOfDownloadType);
        _item.L = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.M = _tmp6 != 0;
        _item.N = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.O = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.P = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.Q = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.R = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.S = _tmp7 != 0;
        _item.T = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.U = _tmp8 != 0;
        _item.V = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.W = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.X = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.Y = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.Z = _cursor.getString(_cursorIndexOfProgression);
        _item.a0 = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }

  @Override
  public List<CategoryData> getCourseNode(int program_id, int parent_id,
      String userId, boolean isTestNode) {
    final String _sql = "SELECT * FROM CourseDataTable WHERE programId=? and id=? and userID=? and isTestNode=?";
    // There are four placeholders: programId, id, userID and isTestNode, bound in that order.
    final f_2 _statement = f_2.U(_sql, 4);
    int _argIndex = 1;
    _statement.V(_argIndex, program_id);
    _argIndex = 2;
    // parent_id is matched against the id column.
    _statement.V(_argIndex, parent_id);
    _argIndex = 3;
    if(userId==null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userId);
    };
    _argIndex = 4;
    // isTestNode is bound as 1 or 0 so that it equals the value the insert stored.
    final int _tmp = isTestNode ? 1 : 0;
    _statement.V(_argIndex, _tmp);
    final Cursor _cursor = database.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        _item.b = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c = _cursor.getInt(_cursorIndexOfId);
        _item.d = _cursor.getString(_cursorIndexOfUserID);
        _item.e = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.f = _cursor.getString(_cursorIndexOfName);
        _item.g = _cursor.getString(_cursorIndexOfDescription);
        _item.h = _cursor.getString(_cursorIndexOfShortDescription);
        _item.i = _cursor.getString(_cursorIndexOfProvider);
        _item.j = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.k = _cursor.getString(_cursorIndexOfHasChild);
        _item.l = _cursor.getString(_cursorIndexOfNodeType);
        _item.m = _cursor.getString(_cursorIndexOfStartDate);
        _item.n = _cursor.getString(_cursorIndexOfEndDate);
        _item.o = _cursor.getInt(_cursorIndexOfProgramId);
        _item.p = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.q = _cursor.getString(_cursorIndexOfCType);
        _item.r = _cursor.getString(_cursorIndexOfLink);
        _item.s = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.t = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.u = _cursor.getString(_cursorIndexOfReferenceId);
        _item.v = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.w = _cursor.getString(_cursorIndexOfPoints);
        _item.x = _cursor.getString(_cursorIndexOfProductCode);
        _item.y = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.z = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.A = _cursor.getString(_cursorIndexOfPackagePath);
        _item.B = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.C = _cursor.getString(_cursorIndexOfPackageSize);
        _item.D = _cursor.getInt(_cursorIndexOfIsDownloaded);
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.E = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.F = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.G = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.H = _tmp5 != 0;
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.I = _tmp6 != 0;
        _item.J = _cursor.getString(_cursorIndexOfPreferences);
        _item.K = _cursor.getString(_cursorIndexOfDownloadType);
        _item.L = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.M = _tmp7 != 0;
        _item.N = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.O = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.P = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.Q = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.R = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.S = _tmp8 != 0;
        _item.T = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp9;
        _tmp9 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.U = _tmp9 != 0;
        _item.V = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.W = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.X = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.Y = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.Z = _cursor.getString(_cursorIndexOfProgression);
        _item.a0 = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      // When no row matches all four values, the list is empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }
}
