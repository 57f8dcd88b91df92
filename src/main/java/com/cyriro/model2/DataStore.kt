package com.cyriro.model2

import android.content.Context
import com.commit451.reptar.EmptyResultException
import com.commit451.reptar.Optional
import com.parse.ParseAnonymousUtils
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.cyriro.App
import com.cyriro.config.ExamConfig
import com.cyriro.exception.CreateAnonUserException
import com.cyriro.exception.NoUserException
import com.cyriro.extensions.getFirstOptional
import com.cyriro.importer.ImportPayload
import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.inprogress.InProgressState
import com.cyriro.model.ExamQuestions
import com.cyriro.model.ExamWithRecords
import com.cyriro.model.IntPair
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.model.QuestionBank
import com.cyriro.model.QuestionMetricPair
import com.cyriro.model.QuestionRecord
import com.cyriro.sort.OldestFirstComparator
import com.cyriro.sort.SortOrderComparator
import com.cyriro.stats.TopicStatsCalculator
import com.cyriro.update.VersionCode
import com.cyriro.update.VersionFilter
import com.cyriro.util.DateUtils
import com.cyriro.util.GsonProvider
import com.cyriro.util.QuestionRecordUtil
import com.cyriro.util.QuestionValidator
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function6
import io.reactivex.schedulers.Schedulers
import java.io.InputStreamReader
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Future

/**
 * The app's data: the question set and the user's metrics live in the local Parse datastore
 * (pins); the user, their metadata, exams, answer records and exam history live on the Parse
 * server, with local copies pinned for offline reads. Every Single and Completable here does
 * blocking Parse calls when subscribed, so callers subscribe off the main thread.
 */
class DataStore {

    /**
     * The signed-in user, or null before one is loaded or after logout.
     */
    var user: AppUser? = null

    /**
     * The signed-in user's metadata for this app, or null until fetched.
     */
    var userAppMetadata: UserAppMetadata? = null

    /**
     * Lists read once and then served from memory until [clearMemoryCache].
     */
    private val cache = InProgressState()

    // ---------------------------------------------------------------- user

    /**
     * The identifier of this app, stored with every record so one account can use several apps.
     */
    fun getAppId(): String {
        val app = App.instance
        return app.brandConfigHelper.brandName ?: app.packageName
    }

    /**
     * The user stored on this device, or empty when there is none. A found user becomes [user].
     */
    fun getLocalUser(): Single<Optional<AppUser>> = Single.fromCallable {
        val localUser = AppUser.current()
        if (localUser != null) {
            user = localUser
            Optional(localUser)
        } else {
            Optional.empty<AppUser>()
        }
    }

    /**
     * Signs in a new anonymous user on the server; it becomes [user].
     */
    fun createUser(): Single<AppUser> = Single.fromCallable {
        val task = ParseAnonymousUtils.logInInBackground()
        task.waitForCompletion()
        val created = task.result as AppUser?
        if (task.isFaulted || created == null) {
            throw task.error ?: CreateAnonUserException()
        }
        user = created
        userAppMetadata = null
        cache.reset()
        created
    }

    /**
     * Reads the user's metadata from the server, creating it on first use, and pins it as
     * "UserAppMetadata". Local changes not yet saved are kept and pushed. Without a connection
     * the pinned copy is used. For the current user the result also becomes [userAppMetadata].
     */
    fun fetchUserAppMetadata(user: AppUser): Single<UserAppMetadata> = Single.fromCallable {
        val appId = getAppId()
        val metadata = try {
            val remote = UserAppMetadata.createQuery(user, appId).getFirstOptional()
            if (remote.isPresent()) {
                val found = remote.get()
                if (found.isDirty) {
                    found.save()
                }
                found
            } else {
                val created = UserAppMetadata.newMetadata(user, appId)
                created.save()
                created
            }
        } catch (e: ParseException) {
            if (e.code != ParseException.CONNECTION_FAILED) throw e
            val local = UserAppMetadata.createLocalQuery(user, appId).getFirstOptional()
            if (!local.isPresent()) throw e
            local.get()
        }
        ParseObject.unpinAll(PIN_USER_APP_METADATA)
        metadata.pin(PIN_USER_APP_METADATA)
        val current = this.user
        if (current == null || current.objectId == user.objectId) {
            this.user = user
            userAppMetadata = metadata
        }
        metadata
    }

    /**
     * The current user, for background jobs that may run before any screen loaded one.
     */
    fun currentUserQuery(): Future<AppUser> = Single.fromCallable { requireUser() }.toFuture()

    /**
     * The user's pinned metadata, for background jobs.
     */
    fun userAppMetadataQuery(user: AppUser): Future<UserAppMetadata> = Single.fromCallable {
        val inMemory = userAppMetadata
        if (inMemory != null && this.user?.objectId == user.objectId) {
            inMemory
        } else {
            UserAppMetadata.createLocalQuery(user, getAppId()).first
        }
    }.toFuture()

    /**
     * Deletes the user on the server and signs in a fresh anonymous user in its place.
     */
    fun deleteUser(user: AppUser): Single<Boolean> {
        return Single.defer(LogOutAndDeleteUserCallable(user))
                .doOnSuccess {
                    this.user = null
                    userAppMetadata = null
                    clearMemoryCache()
                }
    }

    /**
     * After a login or logout: drops the previous user's lists and reads the current user's
     * exams, history and answer records again.
     */
    fun refreshUserData(): Single<Boolean> = Single.fromCallable {
        clearMemoryCache()
        if (user == null) {
            user = AppUser.current()
        }
        if (user != null) {
            loadExamHistory()
            loadExams()
            loadAnswerRecords()
        }
        true
    }

    /**
     * Takes the user's question metrics from the server into the local store, one per question,
     * so progress made on another device shows here.
     */
    fun syncUserProgress(): Single<Boolean> = Single.fromCallable {
        val remote = QuestionMetrics.createRemoteQuery(requireUser(), getAppId()).setLimit(SERVER_LIMIT).find()
        if (remote.isNotEmpty()) {
            val serials = loadQuestions().map { it.serial }.toSet()
            val incoming = remote.filter { it.questionSerial in serials }
                    .associateBy { it.questionSerial }
            val replaced = loadMetrics().filter { it.questionSerial in incoming.keys && !incoming.values.contains(it) }
            ParseObject.unpinAll(PIN_METRICS, replaced)
            ParseObject.pinAll(PIN_METRICS, incoming.values.toList())
            cache.setMetrics(null)
            storeMissingMetrics()
        }
        true
    }

    // ---------------------------------------------------------------- question set

    /**
     * First install: stores the question set that ships in the app's assets, its metadata and a
     * metric for each question.
     */
    fun populateQuestions(context: Context): Completable = Completable.fromAction {
        val payload = context.assets.open(QUESTIONS_ASSET).use { stream ->
            GsonProvider.gson.fromJson(InputStreamReader(stream, Charsets.UTF_8), ImportPayload::class.java)
        }
        val bank = storeQuestions(payload, true).blockingGet()
        updateQuestions(bank.questions)
        questionMetricsStore.blockingAwait()
        val metadata = userAppMetadata
        if (metadata != null && metadata.currentContentVersion == null) {
            metadata.currentContentVersion = bank.metadata.version
            metadata.pin(PIN_USER_APP_METADATA)
        }
    }

    /**
     * Pins the questions of an import and its metadata. With [replaceExisting] every stored
     * question is removed first; otherwise only those with the same serials are replaced.
     */
    fun storeQuestions(payload: ImportPayload, replaceExisting: Boolean): Single<QuestionBank> = Single.fromCallable {
        val questions = (payload.items ?: emptyList())
                .filter { it.serial != null }
                .map { Question(it) }
        if (replaceExisting) {
            ParseObject.unpinAll(PIN_QUESTIONS)
        } else {
            val serials = questions.map { it.serial }
            val old = Question.createQuery().whereContainedIn("serial", serials).find()
            ParseObject.unpinAll(PIN_QUESTIONS, old)
        }
        ParseObject.pinAll(PIN_QUESTIONS, questions)

        val metadata = QuestionSetMetadata(payload)
        ParseObject.unpinAll(PIN_QUESTION_SET_METADATA)
        metadata.pin(PIN_QUESTION_SET_METADATA)

        cache.setQuestions(null)
        cache.setQuestionSetMetadata(metadata)
        QuestionBank(metadata, questions)
    }

    /**
     * Replaces the questions held in memory.
     */
    fun updateQuestions(questions: List<Question>) {
        cache.setQuestions(questions)
    }

    fun getQuestions(): Single<List<Question>> = Single.fromCallable { loadQuestions() }

    /**
     * The questions with the given serials, in the order of the serials; unknown serials are left
     * out.
     */
    fun getQuestions(serials: List<String>): Single<List<Question>> = Single.fromCallable {
        val bySerial = loadQuestions().associateBy { it.serial }
        serials.mapNotNull { bySerial[it] }
    }

    fun getQuestion(serial: String): Single<Question> = Single.fromCallable {
        loadQuestions().firstOrNull { it.serial == serial }
                ?: throw NoSuchElementException("No question $serial")
    }

    /**
     * Questions that can be asked, archived ones left out.
     */
    fun getQuestionCount(): Single<Int> = Single.fromCallable {
        loadQuestions().count { !it.isArchived }
    }

    /**
     * For the given knowledge areas: first the flagged questions, second all questions.
     */
    fun countQuestions(knowledgeAreas: List<String>): Single<IntPair> = Single.fromCallable {
        val questions = loadQuestions().filter { !it.isArchived && it.knowledgeArea in knowledgeAreas }
        val flagged = flaggedSerials()
        IntPair(questions.count { it.serial in flagged }, questions.size)
    }

    /**
     * The installed question set; fails when none is installed.
     */
    fun getQuestionSetMetadata(): Single<QuestionSetMetadata> = Single.fromCallable {
        loadQuestionSetMetadata() ?: throw NoSuchElementException("No question set installed")
    }

    /**
     * The installed question set, or empty when none is installed yet (first launch).
     */
    fun getQuestionsMetadataResult(): Single<Optional<QuestionSetMetadata>> = Single.fromCallable {
        val metadata = loadQuestionSetMetadata()
        if (metadata != null) Optional(metadata) else Optional.empty<QuestionSetMetadata>()
    }

    /**
     * The newest question set published on the server.
     */
    fun latestQuestionSetMetadata(): Single<QuestionSetMetadata> = Single.fromCallable {
        QuestionSetMetadata.query.setLimit(SERVER_LIMIT).find()
                .maxByOrNull { VersionCode.parse(it.version).code }
                ?: throw NoSuchElementException("No question set on the server")
    }

    /**
     * True when the server has a newer question set than the installed one. Records the time of
     * the check on the installed metadata.
     */
    fun checkVersion(): Single<Boolean> = Single.fromCallable {
        val local = loadQuestionSetMetadata() ?: throw NoSuchElementException("No question set installed")
        val latest = latestQuestionSetMetadata().blockingGet()
        local.lastVersionCheckDate = Date()
        local.pin(PIN_QUESTION_SET_METADATA)
        VersionFilter.isNewerVersion(local.version, latest.version)
    }

    /**
     * True when the installed question set is not the one the user's progress was made on, or,
     * with [compareWithServer], not the newest one on the server.
     */
    fun hasQuestionSetChanged(compareWithServer: Boolean): Single<Boolean> = Single.fromCallable {
        val local = loadQuestionSetMetadata() ?: throw NoSuchElementException("No question set installed")
        val other = if (compareWithServer) {
            latestQuestionSetMetadata().blockingGet().version
        } else {
            userAppMetadata?.currentContentVersion
        }
        other != null && !VersionFilter.isSameVersion(local.version, other)
    }

    // ---------------------------------------------------------------- metrics

    fun getMetrics(): Single<List<QuestionMetrics>> = Single.fromCallable { loadMetrics() }

    fun getQuestionMetrics(serials: List<String>): Single<List<QuestionMetrics>> = Single.fromCallable {
        val bySerial = loadMetrics().associateBy { it.questionSerial }
        serials.mapNotNull { bySerial[it] }
    }

    /**
     * The metrics the server holds for the user.
     */
    fun getRemoteMetrics(): Single<List<QuestionMetrics>> = Single.fromCallable {
        QuestionMetrics.createRemoteQuery(requireUser(), getAppId()).setLimit(SERVER_LIMIT).find()
    }

    /**
     * After an import: pins a new metric for each stored question that has none.
     */
    val questionMetricsStore: Completable
        get() = Completable.fromAction { storeMissingMetrics() }

    /**
     * Saves the local metrics to the server for the user.
     */
    fun saveQuestionMetrics(): Completable = Completable.fromAction { pushMetrics() }

    fun deleteQuestionMetricsLocally() {
        ParseObject.unpinAll(PIN_METRICS)
        cache.setMetrics(null)
    }

    // ---------------------------------------------------------------- exams

    /**
     * Builds and pins a new in-progress exam from [config], replacing any exam in progress.
     * Without [premium] only free questions are used. Questions seen least often come first.
     */
    fun createExam(config: ExamConfig, premium: Boolean): Single<ExamQuestions> = Single.fromCallable {
        var pool = loadQuestions().filter { !it.isArchived }
        if (!premium) {
            pool = pool.filter { it.isFree }
        }
        val serials = config.questionSerials
        val areas = config.includedKnowledgeAreas
        if (serials != null) {
            val bySerial = pool.associateBy { it.serial }
            pool = serials.mapNotNull { bySerial[it] }
        } else if (areas != null) {
            pool = pool.filter { it.knowledgeArea in areas }
        }
        val flagged = flaggedSerials()
        if (config.flaggedQuestionsOnly) {
            pool = pool.filter { it.serial in flagged }
        }
        if (pool.isEmpty()) {
            throw IllegalStateException("No questions match this exam")
        }
        val chosen = if (serials != null) {
            pool.take(config.questionCount)
        } else {
            val seen = loadMetrics().associate { it.questionSerial to it.experienceCount }
            pool.shuffled().sortedBy { seen[it.serial] ?: 0 }.take(config.questionCount)
        }

        ParseObject.unpinAll(PIN_IN_PROGRESS_EXAM)
        ParseObject.unpinAll(PIN_IN_PROGRESS_QUESTIONS)

        val exam = InProgressExam()
        exam.id = UUID.randomUUID().toString()
        exam.examMode = config.examMode
        // The time spent so far; the exam screen adds to it while its timer runs.
        exam.durationSeconds = 0
        exam.creationDate = Date()
        exam.showTimer = App.instance.prefs.isShowTimer()
        exam.put(KEY_TRACK_ANSWERS, config.trackQuestionsAnswered)

        val random = Random()
        val examQuestions = chosen.mapIndexed { index, question ->
            val examQuestion = InProgressExamQuestion()
            examQuestion.examId = exam.id
            examQuestion.questionId = question.serial
            examQuestion.answers = emptyList()
            examQuestion.isFlagged = question.serial in flagged
            examQuestion.order = index
            examQuestion.isSubmitted = false
            examQuestion.seed = random.nextLong()
            examQuestion
        }
        exam.pin(PIN_IN_PROGRESS_EXAM)
        ParseObject.pinAll(PIN_IN_PROGRESS_QUESTIONS, examQuestions)
        ExamQuestions(exam, examQuestions)
    }

    /**
     * Grades a finished exam and records it: the exam, one answer record per question, the
     * user's exam history and the question metrics. Saved to the server, or queued for
     * [pendingSaver] when offline.
     */
    fun storeExam(inProgressExam: InProgressExam, examQuestions: List<InProgressExamQuestion>,
                  premium: Boolean): Single<ExamWithRecords> = Single.fromCallable {
        val user = requireUser()
        val appId = getAppId()
        val now = Date()
        val track = !inProgressExam.has(KEY_TRACK_ANSWERS) || inProgressExam.getBoolean(KEY_TRACK_ANSWERS)
        val questions = loadQuestions().associateBy { it.serial }
        val metrics = loadMetrics().associateBy { it.questionSerial }

        val exam = Exam()
        exam.setUser(user)
        exam.setExamType(appId)
        exam.examDate = now
        exam.setExamStartDate(inProgressExam.creationDate)
        // Timed exams keep the time the timer counted; untimed ones have no period.
        if (inProgressExam.showTimer) exam.examPeriodSecs = inProgressExam.durationSeconds
        exam.isPremium = premium
        exam.examMode = inProgressExam.examMode

        val records = ArrayList<QuestionRecord>()
        val changedMetrics = ArrayList<QuestionMetrics>()
        var correctCount = 0
        var answeredCount = 0
        for (examQuestion in examQuestions) {
            val question = questions[examQuestion.questionId] ?: continue
            val answers = examQuestion.answers
            val correct = answers.isNotEmpty() && QuestionValidator.isCorrectAnswerSet(question, answers)
            if (answers.isNotEmpty()) answeredCount++
            if (correct) correctCount++

            val record = AnswerRecord.newRecord(user, appId)
            record.questionSerial = question.serial
            record.exam = exam
            record.selectedAnswers = answers
            record.setSelectedAnswerText(answers.joinToString("\n"))
            record.setAttemptedAnswers(answers.size)
            record.isQuestionOfTheDayAnswer = false
            record.isCorrectAnswer = correct
            record.seed = examQuestion.seed

            val metric = metrics[question.serial] ?: QuestionMetrics.newMetrics(question)
            metric.hasViewed = true
            metric.lastSeen = now
            metric.isFlagged = examQuestion.isFlagged
            if (answers.isNotEmpty()) {
                metric.experienceCount = metric.experienceCount + 1
                metric.attemptedDate = now
            }
            if (correct) {
                metric.hasAnsweredCorrectly = true
            }
            changedMetrics.add(metric)
            records.add(QuestionRecord(question, record, metric))
        }
        exam.examQuestionsCorrect = correctCount
        exam.examQuestionsWrong = records.size - correctCount

        val history = loadExamHistory() ?: newExamHistory(user, appId)
        history.incrementExamsTaken()
        if (track) {
            history.incrementQuestionsAnswered(answeredCount)
            history.incrementCorrectAnswers(correctCount)
        }
        if (history.questionsAnswered > 0) {
            history.examOverallPercentage = history.correctAnswers.toDouble() / history.questionsAnswered
        }

        val answerRecords = records.map { it.answerRecord }
        exam.pin(PIN_EXAMS)
        ParseObject.pinAll(PIN_ANSWER_RECORDS, answerRecords)
        history.pin(PIN_EXAM_HISTORY)
        ParseObject.pinAll(PIN_METRICS, changedMetrics)
        saveOrQueue(listOf<ParseObject>(exam) + answerRecords + history)

        if (cache.getExams() != null) cache.addExam(exam)
        if (cache.getAnswerRecords() != null) cache.addAnswerRecords(answerRecords)
        cache.setExamHistory(history)
        cache.setMetrics(null)
        ExamWithRecords(exam, records)
    }

    /**
     * Removes the pinned in-progress exam and its questions.
     */
    fun deleteInProgressExam(): Completable = Completable.defer(ClearInProgressExamsCallable)

    /**
     * The exam in progress; fails with [EmptyResultException] when there is none.
     */
    fun inProgressExam(): Single<ExamQuestions> {
        return Single.defer(LoadCurrentExamCallable).map { result ->
            if (result.isPresent()) result.get() else throw EmptyResultException()
        }
    }

    /**
     * The key under which the exam in progress is handed between screens.
     */
    fun inProgressKey(): String = IN_PROGRESS_KEY

    fun getExams(): Single<List<Exam>> = Single.fromCallable { loadExams() }

    /**
     * The user's totals over all exams, or empty before the first exam.
     */
    fun getExamHistory(): Single<Optional<ExamHistory>> = Single.fromCallable {
        val history = loadExamHistory()
        if (history != null) Optional(history) else Optional.empty<ExamHistory>()
    }

    /**
     * All of the user's answer records, from exams and questions of the day.
     */
    fun getAnswerRecords(): Single<List<AnswerRecord>> = Single.fromCallable { loadAnswerRecords() }

    fun getAnswerRecords(exam: Exam): Single<List<AnswerRecord>> = Single.fromCallable {
        loadAnswerRecords().filter { record ->
            val recordExam = record.exam
            recordExam != null && (recordExam === exam ||
                    (exam.objectId != null && recordExam.objectId == exam.objectId))
        }
    }

    /**
     * Per knowledge area that has exam answers: its question count, correct answers and the
     * questions never answered, with the exam records behind them.
     */
    fun getSubjectSummaries(): Single<List<KnowledgeAreaSummary>> = Single.fromCallable {
        val questions = loadQuestions().filter { !it.isArchived }
        val metrics = loadMetrics()
        val examRecords = loadAnswerRecords().filter { it.exam != null }
        val records = QuestionRecordUtil.combineRecords(questions, examRecords, metrics)
        // One record per question, its latest answer (one not yet saved is the newest), so the
        // correct count agrees with the attempted one.
        val latest = records.groupBy { it.question.serial }.values.map { answers -> answers.maxBy { it.answerRecord.createdAt?.time ?: Long.MAX_VALUE } }
        val summaries = ArrayList<KnowledgeAreaSummary>()
        for (area in TopicStatsCalculator.statsForRecords(latest)) {
            val total = questions.count { it.knowledgeArea == area.name }
            // The summary's last count is read as the questions attempted in the area.
            val attempted = metrics.count { it.knowledgeArea == area.name && it.experienceCount > 0 }
            val summary = KnowledgeAreaSummary(area.name, total, area.correctCount, attempted)
            records.filter { it.question.knowledgeArea == area.name }.forEach { summary.addRecord(it) }
            summaries.add(summary)
        }
        summaries
    }

    /**
     * Whether every free question has been answered at least once, judged by the local metrics
     * or, without [localOnly], by the user's answer records on the server.
     */
    fun hasAnsweredAllFree(localOnly: Boolean): Future<Boolean> = Single.fromCallable {
        val free = loadQuestions().filter { it.isFree && !it.isArchived }.map { it.serial }
        val answered = if (localOnly) {
            loadMetrics().filter { it.experienceCount > 0 }.map { it.questionSerial }.toSet()
        } else {
            AnswerRecord.createQuery(requireUser(), getAppId()).setLimit(SERVER_LIMIT).find()
                    .map { it.questionSerial }.toSet()
        }
        free.isNotEmpty() && answered.containsAll(free)
    }.toFuture()

    /**
     * Stores the bonus question score earned through unlocks on the user's metadata.
     */
    fun saveScore(score: Int): Completable = Completable.fromAction {
        val metadata = userAppMetadata ?: throw NoUserException()
        metadata.score = score
        metadata.pin(PIN_USER_APP_METADATA)
        saveOrQueue(listOf(metadata))
    }

    // ---------------------------------------------------------------- question of the day

    /**
     * Today's question of the day: the one handed out today if still unanswered, otherwise the
     * least recently seen question not yet used (free ones only with [freeOnly]).
     */
    fun getQuestionOfTheDay(freeOnly: Boolean): Single<QuestionMetricPair> = Single.fromCallable {
        val questions = loadQuestions().filter { !it.isArchived && (!freeOnly || it.isFree) }
                .associateBy { it.serial }
        val metrics = loadMetrics().filter { questions.containsKey(it.questionSerial) }
        if (metrics.isEmpty()) {
            throw NoSuchElementException("No question available for today")
        }
        val today = Date()
        val current = metrics.firstOrNull { metric ->
            val handedOut = metric.qotdAnswerDate
            handedOut != null && metric.qotdDate == null && DateUtils.isSameDay(handedOut, today)
        }
        val metric = current ?: run {
            val unused = metrics.filter { it.qotdAnswerDate == null }
            val candidates = if (unused.isEmpty()) metrics else unused
            val picked = candidates.shuffled().sortedWith(OldestFirstComparator()).first()
            picked.qotdAnswerDate = today
            picked.qotdDate = null
            picked.pin(PIN_METRICS)
            picked
        }
        QuestionMetricPair(questions.getValue(metric.questionSerial), metric)
    }

    /**
     * Records an answer to the question of the day given on [questionDateMillis]: an answer
     * record, the question's metric and the user's counts.
     */
    fun saveQuestionOfTheDay(questionOfTheDay: QuestionMetricPair, answers: List<String>,
                             isCorrect: Boolean, date: Date, questionDateMillis: Long): Completable = Completable.fromAction {
        val user = requireUser()
        val question = questionOfTheDay.question
        val metric = questionOfTheDay.metric
        metric.qotdAnswerDate = Date(questionDateMillis)
        metric.qotdDate = date
        metric.attemptedDate = date
        metric.lastSeen = date
        metric.hasViewed = true
        metric.experienceCount = metric.experienceCount + 1
        if (isCorrect) {
            metric.hasAnsweredCorrectly = true
        }
        metric.pin(PIN_METRICS)

        val record = AnswerRecord.newRecord(user, getAppId())
        record.questionSerial = question.serial
        record.selectedAnswers = answers
        record.setSelectedAnswerText(answers.joinToString("\n"))
        record.setAttemptedAnswers(answers.size)
        record.isQuestionOfTheDayAnswer = true
        record.isCorrectAnswer = isCorrect
        record.seed = 0L
        record.pin(PIN_ANSWER_RECORDS)

        val toSave = ArrayList<ParseObject>()
        toSave.add(record)
        val metadata = userAppMetadata
        if (metadata != null) {
            metadata.recordQotdAnswer(isCorrect, date)
            metadata.pin(PIN_USER_APP_METADATA)
            toSave.add(metadata)
        }
        saveOrQueue(toSave)

        if (cache.getAnswerRecords() != null) cache.addAnswerRecord(record)
        cache.addMetric(metric)
    }

    /**
     * The user's question of the day answers with their questions and metrics, ordered by
     * [sortOrder] (see [SortOrderComparator]).
     */
    fun getQuestionRecords(sortOrder: Int): Single<List<QuestionRecord>> = Single.fromCallable {
        val answers = loadAnswerRecords().filter { it.isQuestionOfTheDayAnswer }
        QuestionRecordUtil.combineRecords(loadQuestions(), answers, loadMetrics())
                .filter { it.metric.qotdDate != null }
                .sortedWith(SortOrderComparator(sortOrder))
    }

    // ---------------------------------------------------------------- sync and upkeep

    /**
     * Pushes what is waiting (queued records, the user's metadata, the metrics) and reads the
     * user's history, exams and answer records again. True when all six steps succeeded.
     */
    fun sync(): Single<Boolean> {
        return Single.zip(
                Single.fromCallable { pendingSaver().flush(); true },
                Single.fromCallable { pushUserAppMetadata(); true },
                Single.fromCallable { pushMetrics(); true },
                Single.fromCallable { cache.setExamHistory(null); loadExamHistory(); true },
                Single.fromCallable { cache.setExams(null); loadExams(); true },
                Single.fromCallable { cache.setAnswerRecords(null); loadAnswerRecords(); true },
                AllTrueCombiner)
    }

    fun pendingSaver(): PendingSaver = PendingSaver()

    /**
     * The full [sync], for jobs.
     */
    fun syncer(): Syncer = Syncer { sync() }

    /**
     * Saving the metrics to the server, started from screens that find questions unsaved.
     */
    fun questionSync(): Syncer = Syncer { saveQuestionMetrics().toSingleDefault(true) }

    /**
     * Resets the user's progress: their records on the server and on the device, fresh metrics,
     * and one more progress reset counted.
     */
    fun wipeData(): Completable = Completable.fromAction {
        val user = requireUser()
        deleteUserRecords(user).blockingGet()
        val metadata = userAppMetadata
        if (metadata != null) {
            metadata.progressResets = metadata.progressResets + 1
            metadata.pin(PIN_USER_APP_METADATA)
            saveOrQueue(listOf(metadata))
        }
    }

    /**
     * Deletes the user's exams, answer records, exam history and metrics for this app, on the
     * server and on the device, and starts the metrics over.
     */
    fun deleteUserRecords(user: AppUser): Single<Boolean> = Single.fromCallable {
        val appId = getAppId()
        val remote = ArrayList<ParseObject>()
        remote.addAll(AnswerRecord.createQuery(user, appId).setLimit(SERVER_LIMIT).find())
        remote.addAll(Exam.createQuery(user, appId).setLimit(SERVER_LIMIT).find())
        remote.addAll(ExamHistory.createQuery(user, appId).setLimit(SERVER_LIMIT).find())
        remote.addAll(QuestionMetrics.createRemoteQuery(user, appId).setLimit(SERVER_LIMIT).find())
        ParseObject.deleteAll(remote)
        for (pin in listOf(PIN_ANSWER_RECORDS, PIN_EXAMS, PIN_EXAM_HISTORY, PIN_PENDING, PIN_METRICS)) {
            ParseObject.unpinAll(pin)
        }
        clearMemoryCache()
        storeMissingMetrics()
        true
    }

    /**
     * Removes the installed question set, its metrics and any exam in progress, so a new set can
     * be installed.
     */
    fun deleteAllContentForUpgrade(): Single<Boolean> = Single.fromCallable {
        for (pin in listOf(PIN_QUESTIONS, PIN_QUESTION_SET_METADATA, PIN_METRICS,
                PIN_IN_PROGRESS_EXAM, PIN_IN_PROGRESS_QUESTIONS)) {
            ParseObject.unpinAll(pin)
        }
        clearMemoryCache()
        true
    }

    /**
     * Forgets the six lists held in memory; the next read goes to the stores again.
     */
    fun clearMemoryCache() {
        cache.reset()
    }

    /**
     * Saves records that were stored while offline.
     */
    inner class PendingSaver {
        fun flush() {
            for (className in PENDING_CLASSES) {
                val pending = ParseQuery.getQuery<ParseObject>(className).fromPin(PIN_PENDING).find()
                if (pending.isNotEmpty()) {
                    ParseObject.saveAll(pending)
                    ParseObject.unpinAll(PIN_PENDING, pending)
                }
            }
        }
    }

    /**
     * Runs one sync task, either on the calling thread ([sync]) or in the background ([start]).
     */
    class Syncer(private val task: () -> Single<Boolean>) {
        fun sync(): Boolean = task().blockingGet()

        fun start(): Disposable = task().subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    // ---------------------------------------------------------------- internals

    private fun requireUser(): AppUser {
        val current = user ?: AppUser.current() ?: throw NoUserException()
        user = current
        return current
    }

    private fun loadQuestions(): List<Question> {
        cache.getQuestions()?.let { return it }
        val questions = Question.createQuery().find()
        cache.setQuestions(questions)
        return questions
    }

    private fun loadMetrics(): List<QuestionMetrics> {
        cache.getMetrics()?.let { return ArrayList(it) }
        val metrics = QuestionMetrics.createQuery().find()
        cache.setMetrics(ArrayList(metrics))
        return metrics
    }

    private fun loadQuestionSetMetadata(): QuestionSetMetadata? {
        cache.getQuestionSetMetadata()?.let { return it }
        val metadata = QuestionSetMetadata.createLocalQuery().getFirstOptional()
        if (!metadata.isPresent()) return null
        cache.setQuestionSetMetadata(metadata.get())
        return metadata.get()
    }

    private fun flaggedSerials(): Set<String> =
            loadMetrics().filter { it.isFlagged }.map { it.questionSerial }.toSet()

    private fun storeMissingMetrics() {
        val existing = QuestionMetrics.createQuery().find().map { it.questionSerial }.toSet()
        val missing = loadQuestions().filter { it.serial !in existing }.map { QuestionMetrics.newMetrics(it) }
        if (missing.isNotEmpty()) {
            ParseObject.pinAll(PIN_METRICS, missing)
        }
        cache.setMetrics(null)
    }

    private fun pushMetrics() {
        val user = requireUser()
        val appId = getAppId()
        val metrics = loadMetrics()
        for (metric in metrics) {
            if (!metric.has("user")) {
                metric.setUser(user)
                metric.setAppId(appId)
            }
        }
        val dirty = metrics.filter { it.objectId == null || it.isDirty }
        if (dirty.isNotEmpty()) {
            ParseObject.saveAll(dirty)
        }
    }

    private fun pushUserAppMetadata() {
        val metadata = userAppMetadata ?: return
        if (metadata.isDirty) {
            metadata.save()
        }
    }

    private fun newExamHistory(user: AppUser, appId: String): ExamHistory {
        val history = ExamHistory()
        history.setUser(user)
        history.setAppId(appId)
        return history
    }

    private fun loadExamHistory(): ExamHistory? {
        cache.getExamHistory()?.let { return it }
        val user = requireUser()
        val appId = getAppId()
        val history = loadUserObjects(PIN_EXAM_HISTORY) { ExamHistory.createQuery(user, appId) }.firstOrNull()
        cache.setExamHistory(history)
        return history
    }

    private fun loadExams(): List<Exam> {
        cache.getExams()?.let { return ArrayList(it) }
        val user = requireUser()
        val appId = getAppId()
        val exams = loadUserObjects(PIN_EXAMS) { Exam.createQuery(user, appId) }
        cache.setExams(ArrayList(exams))
        return exams
    }

    private fun loadAnswerRecords(): List<AnswerRecord> {
        cache.getAnswerRecords()?.let { return ArrayList(it) }
        val user = requireUser()
        val appId = getAppId()
        val records = loadUserObjects(PIN_ANSWER_RECORDS) { AnswerRecord.createQuery(user, appId) }
        cache.setAnswerRecords(ArrayList(records))
        return records
    }

    /**
     * Reads the user's objects from the server, adds those still waiting to be saved, and keeps a
     * copy pinned under [pin]. Without a connection the pinned copy is returned.
     */
    private fun <T : ParseObject> loadUserObjects(pin: String, query: () -> ParseQuery<T>): List<T> {
        return try {
            val remote = query().setLimit(SERVER_LIMIT).find()
            val pending = query().fromPin(PIN_PENDING).find().filter { it.objectId == null }
            val all = remote + pending
            ParseObject.unpinAll(pin)
            ParseObject.pinAll(pin, all)
            all
        } catch (e: ParseException) {
            if (e.code != ParseException.CONNECTION_FAILED) throw e
            query().fromPin(pin).find()
        }
    }

    /**
     * Saves to the server; without a connection the objects are pinned for [PendingSaver.flush].
     */
    private fun saveOrQueue(objects: List<ParseObject>) {
        try {
            ParseObject.saveAll(objects)
        } catch (e: ParseException) {
            if (e.code != ParseException.CONNECTION_FAILED) throw e
            ParseObject.pinAll(PIN_PENDING, objects)
        }
    }

    companion object {
        const val QUESTIONS_ASSET = "questions.json"
        const val IN_PROGRESS_KEY = "DataStore.inProgressExam"

        private const val PIN_QUESTIONS = "Question"
        private const val PIN_QUESTION_SET_METADATA = "QuestionsMetadata"
        private const val PIN_METRICS = "QuestionMetrics"
        private const val PIN_USER_APP_METADATA = "UserAppMetadata"
        private const val PIN_IN_PROGRESS_EXAM = "InProgressExam"
        private const val PIN_IN_PROGRESS_QUESTIONS = "InProgressExamQuestion"
        private const val PIN_EXAMS = "TEPExam"
        private const val PIN_ANSWER_RECORDS = "TEPAnswerRecord"
        private const val PIN_EXAM_HISTORY = "TEPExamHistory"
        private const val PIN_PENDING = "PendingSave"
        private const val KEY_TRACK_ANSWERS = "trackQuestionsAnswered"
        private const val SERVER_LIMIT = 1000

        private val PENDING_CLASSES = listOf("TEPExam", "TEPAnswerRecord", "TEPExamHistory",
                "UserAppMetadata", "QuestionMetrics")
    }

    /**
     * Collapses six Boolean results into one, for use in RxJava zip.
     */
    private object AllTrueCombiner : Function6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> {
        override fun apply(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean, fifth: Boolean, sixth: Boolean): Boolean {
            return allTrue(first, second, third, fourth, fifth, sixth)
        }

        fun allTrue(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean, fifth: Boolean, sixth: Boolean): Boolean {
            // The first false argument returns false; true is returned only when all six are true.
            return when (false) {
                first -> false
                second -> false
                third -> false
                fourth -> false
                fifth -> false
                sixth -> false
                else -> true
            }
        }
    }

    /**
     * Unpinning runs in the background without waiting, so the Completable can finish before the
     * local pins are gone.
     */
    object ClearInProgressExamsCallable : Callable<Completable> {
        override fun call(): Completable {
            return clearInProgressExams()
        }

        private fun clearInProgressExams(): Completable {
            ParseObject.unpinAllInBackground("InProgressExam")
            ParseObject.unpinAllInBackground("InProgressExamQuestion")
            return Completable.complete()
        }
    }

    private class LogOutAndDeleteUserCallable(private val user: AppUser) : Callable<Single<Boolean>> {

        override fun call(): Single<Boolean> {
            return logOutAndDelete()
        }

        // Deletes the user while its own session is still current (the server lets only the user
        // delete itself), then switches to a fresh anonymous session
        private fun logOutAndDelete(): Single<Boolean> {
            user.delete()
            ParseAnonymousUtils.logInInBackground().waitForCompletion()
            return Single.just(true)
        }
    }

    object LoadCurrentExamCallable : Callable<Single<Optional<ExamQuestions>>> {
        override fun call(): Single<Optional<ExamQuestions>> {
            return loadCurrentExam()
        }

        /**
         * Returns an empty Optional when no in-progress exam is pinned; otherwise pairs it with its
         * questions.
         */
        private fun loadCurrentExam(): Single<Optional<ExamQuestions>> {
            var result: Optional<ExamQuestions> = Optional.empty()
            val currentExam = InProgressExam.createQuery().getFirstOptional()
            if (currentExam.isPresent()) {
                val exam = currentExam.get()
                // find() blocks, so this callable must also run off the main thread.
                val questions = InProgressExamQuestion.queryForExam(exam.id)
                        .find()

                val examQuestions = ExamQuestions(exam, questions)
                result = Optional(examQuestions)
            }
            return Single.just<Optional<ExamQuestions>>(result)
        }
    }
}
