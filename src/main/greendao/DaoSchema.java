/*
 * Builds the greenDAO schema for the app database and generates its entity and DAO classes into
 * the directory given as args[0]. A UserInfo entity holds account, profile, goal and watch-setting
 * columns. Each watch-record entity starts from addRecord, which adds the shared id, mac,
 * userName, timestamp and date columns, and main then adds that entity's own measurements. Nothing
 * is written until all entities are defined: the output directory is created, and then generateAll
 * emits every class in one pass.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * greenDAO schema of the app database. Run at build time (generate-sources) with the output
 * directory as the only argument; entities go to co.evradex.azomwatch.bean.daoBean, the DAOs,
 * DaoMaster and DaoSession to co.evradex.azomwatch.greendao.
 */
public class DaoSchema {

    /**
     * Needs at least one argument: without args[0], the mkdirs call throws
     * ArrayIndexOutOfBoundsException after the schema is already built.
     */
    public static void main(String[] args) throws Exception {
        // The 1 is the schema version greenDAO writes into DaoMaster, so any column change needs a
        // higher number before existing databases will upgrade.
        Schema schema = new Schema(1, "co.evradex.azomwatch.bean.daoBean");
        // Entities stay in the package given above, while DAOs, DaoMaster and DaoSession go to
        // this separate package.
        schema.setDefaultJavaPackageDao("co.evradex.azomwatch.greendao");

        addUserInfo(schema);

        // Each addRecord call returns the entity with its shared columns already added, so only
        // the type-specific values are added here.
        Entity step = addRecord(schema, "StepData");
        // With notNull, greenDAO generates a primitive field and a NOT NULL column, while
        // properties without it stay nullable, boxed types.
        step.addIntProperty("totalStep").notNull();
        step.addFloatProperty("totalDistance").notNull();
        step.addFloatProperty("totalCalorie").notNull();

        Entity sleep = addRecord(schema, "SleepData");
        sleep.addIntProperty("deepSleepTime").notNull();
        sleep.addIntProperty("shallowSleepTime").notNull();
        sleep.addIntProperty("awakeTime").notNull();

        // Single-value records chain the call, because the entity is not needed again after its
        // one column.
        addRecord(schema, "HeartData").addIntProperty("heart").notNull();
        addRecord(schema, "ThermometerData").addFloatProperty("thermometer").notNull();

        Entity blood = addRecord(schema, "BloodData");
        blood.addIntProperty("SBP").notNull();
        blood.addIntProperty("DBP").notNull();

        addRecord(schema, "HrvData").addIntProperty("SDNN").notNull();
        // EcgData stores the same one SDNN column as HrvData, under a different table.
        addRecord(schema, "EcgData").addIntProperty("SDNN").notNull();

        Entity alarm = addRecord(schema, "AlarmClockData");
        alarm.addIntProperty("hour").notNull();
        alarm.addIntProperty("minute").notNull();
        // Repeat days are kept as a nullable string, unlike the other alarm columns.
        alarm.addStringProperty("repeat");
        alarm.addBooleanProperty("open").notNull();

        Entity sport = addRecord(schema, "SportDetailData");
        sport.addIntProperty("sportType").notNull();
        sport.addIntProperty("duration").notNull();
        sport.addFloatProperty("distance").notNull();
        sport.addFloatProperty("calorie").notNull();
        sport.addIntProperty("step").notNull();
        // Per-workout detail and trajectory are each kept as one nullable string column rather
        // than as child entities.
        sport.addStringProperty("sportDetails");
        sport.addStringProperty("trajectoryDetails");

        Entity realBlood = addRecord(schema, "RealBloodData");
        realBlood.addIntProperty("SBP").notNull();
        realBlood.addIntProperty("DBP").notNull();

        addRecord(schema, "RealHeartData").addIntProperty("heart").notNull();
        addRecord(schema, "RealThermometerData").addFloatProperty("thermometer").notNull();
        addRecord(schema, "RealOxygenData").addIntProperty("oxygen").notNull();
        addRecord(schema, "TenMinuteDaoData").addIntProperty("step").notNull();

        // The directory is created first so generation can write into a path that does not exist
        // yet.
        new java.io.File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }

    /** A watch record: id, mac, userName, timestamp (seconds) and date ("yyyy-MM-dd"). */
    private static Entity addRecord(Schema schema, String name) {
        // The entity name becomes the generated class name and its table.
        Entity entity = schema.addEntity(name);
        // An autoincrementing id lets inserts leave the key null and have the database assign it.
        entity.addIdProperty().autoincrement();
        entity.addStringProperty("mac");
        entity.addStringProperty("userName");
        // Only timestamp is required among the shared columns, while mac, userName and date may be
        // null.
        entity.addLongProperty("timestamp").notNull();
        entity.addStringProperty("date");
        return entity;
    }

    private static void addUserInfo(Schema schema) {
        Entity user = schema.addEntity("UserInfo");
        user.addIdProperty().autoincrement();
        // The null name lets greenDAO choose the index name, and true makes the index unique, so
        // two UserInfo rows cannot share a userName.
        user.addStringProperty("userName").indexAsc(null, true);
        user.addStringProperty("password");
        user.addStringProperty("token");
        user.addStringProperty("email");
        user.addStringProperty("nickname");
        user.addStringProperty("userIcon");
        user.addBooleanProperty("gender").notNull();
        user.addIntProperty("height").notNull();
        user.addIntProperty("weight").notNull();
        user.addIntProperty("birthyear").notNull();
        user.addIntProperty("age").notNull();

        user.addIntProperty("stepGoal").notNull();
        user.addIntProperty("walkGoal").notNull();
        user.addIntProperty("runGoal").notNull();
        user.addIntProperty("climbGoal").notNull();
        user.addIntProperty("rideGoal").notNull();
        user.addIntProperty("swimGoal").notNull();
        user.addIntProperty("indoorRunGoal").notNull();
        user.addIntProperty("sleepGoalHour").notNull();
        user.addIntProperty("sleepGoalMinute").notNull();
        user.addIntProperty("keepScreenTime").notNull();

        user.addBooleanProperty("raiseHandSwitch").notNull();
        user.addBooleanProperty("allDayHeartSwitch").notNull();
        user.addBooleanProperty("disturbModeSwitch").notNull();
        user.addBooleanProperty("alarmClockSwitch").notNull();
        user.addBooleanProperty("sedentaryReminderSwitch").notNull();

        // Each time string below is paired with a non-null boolean flag in the column after it.
        user.addStringProperty("alarmClockData");
        user.addBooleanProperty("isAlarmClockDataMorning").notNull();
        user.addStringProperty("sedentaryReminderStartTime");
        user.addBooleanProperty("isSedentaryReminderStartTimeMorning").notNull();
        user.addStringProperty("sedentaryReminderEndTime");
        user.addBooleanProperty("isSedentaryReminderEndTimeMorning").notNull();
        user.addIntProperty("sedentaryReminderInterval").notNull();

        user.addBooleanProperty("metric").notNull();
    }
}
